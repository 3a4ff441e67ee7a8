/*
 * Configures a semi-automatic gun on top of AbstractGun by answering its hooks. It supplies the
 * firing sound and icon passed in, the "draw_pistol" animation, and fixed laser offsets;
 * AbstractGun supplies the firing behaviour itself.
 */
package zombie.game.component;

import zombie.game.UpdateableGameObject;
import zombie.mainmenu.HudInventoryItem;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.TextureLibrary;
import zombie.world.IDependencyManager;
import zombie.world.SoundSystem;

public class Pistol extends AbstractGun {
    private final SoundSystem.Sound firingSound;
    private final TextureLibrary.Texture icon;

    /**
     * Unlike Machinegun, this constructor takes the icon before the firing sound, so callers
     * building both must order arguments accordingly.
     */
    public Pistol(IDependencyManager deppy, UpdateableGameObject parent, AnimatedRotatedRenderable renderable, TextureLibrary.Texture icon, SoundSystem.Sound firingSound, HudInventoryItem item) {
        super(deppy, parent, renderable, item);

        this.firingSound = firingSound;
        this.icon = icon;
    }

    @Override
    protected AnimationLibraryManager.AnimationSequence getDrawSequence() {
        return deppy.animationLibrary().getSequence("draw_pistol");
    }

    @Override
    protected TextureLibrary.Texture getIcon() {
        return icon;
    }

    @Override
    protected SoundSystem.Sound getFiringSound() {
        return firingSound;
    }

    /**
     * False marks this gun as non-automatic for AbstractGun.
     */
    @Override
    protected boolean automatic() {
        return false;
    }

    /**
     * Laser offset pair (1, 17) read by AbstractGun; Machinegun uses (5, 3).
     */
    @Override
    protected float getXLaserOffset() {
        return 1;
    }

    @Override
    protected float getYLaserOffset() {
        return 17;
    }
}
