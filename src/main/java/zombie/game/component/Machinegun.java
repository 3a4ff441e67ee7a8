/*
 * Configures an automatic gun on top of AbstractGun by answering its hooks. The firing sound and
 * icon are those passed in, the draw animation is the "draw_rifle" sequence, and the laser offsets
 * are fixed numbers; all other firing behaviour comes from AbstractGun.
 */
package zombie.game.component;

import zombie.game.UpdateableGameObject;
import zombie.mainmenu.HudInventoryItem;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.TextureLibrary;
import zombie.world.IDependencyManager;
import zombie.world.SoundSystem;

public class Machinegun extends AbstractGun {
    private final SoundSystem.Sound firingSound;
    private final TextureLibrary.Texture icon;

    public Machinegun(IDependencyManager deppy, UpdateableGameObject parent, AnimatedRotatedRenderable renderable, SoundSystem.Sound firingSound, TextureLibrary.Texture icon, HudInventoryItem item) {
        super(deppy, parent, renderable, item);
        this.firingSound = firingSound;
        this.icon = icon;
    }


    /**
     * True marks this gun as automatic for AbstractGun; Pistol returns false here.
     */
    @Override
    protected final boolean automatic(){
        return true;
    }

    @Override
    protected AnimationLibraryManager.AnimationSequence getDrawSequence() {
        // Looked up by name on every call rather than stored.
        return deppy.animationLibrary().getSequence("draw_rifle");
    }

    @Override
    protected SoundSystem.Sound getFiringSound() {
        return firingSound;
    }

    @Override
    protected TextureLibrary.Texture getIcon() {
        return icon;
    }

    /**
     * Laser offset pair (5, 3) that AbstractGun reads for this gun; Pistol uses (1, 17).
     */
    @Override
    protected float getXLaserOffset() {
        return 5;
    }

    @Override
    protected float getYLaserOffset() {
        return 3;
    }
}
