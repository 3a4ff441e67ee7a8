/*
 * Implements a firearm as an inventory item run by a three-state machine. A B press takes item
 * control and starts the draw animation, whose completion callback marks the gun deployed. While
 * deployed, each tick places a laser sight at a muzzle offset and traces along the facing
 * direction. It fires when A and the reload delay allow, passing damage to any IShootable it hits.
 * A B press or an empty magazine plays the draw animation in reverse. Its callback returns
 * control, re-enables item selection and removes the item if no rounds remain.
 */
package zombie.game.component;

import common.sound.SoundManager;

import zombie.game.BaseInventoryItem;
import zombie.game.IShootable;
import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.input.IControlSet;
import zombie.lib.Vector2;
import zombie.mainmenu.HudInventoryItem;
import zombie.mainmenu.R;
import zombie.maths.Line;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IAnimationSequence;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.LaserBeam;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.world.IDependencyManager;
import zombie.world.ILevelTracer;
import zombie.world.SoundSystem;

public abstract class AbstractGun extends BaseInventoryItem {
     /**
      * Scratch values shared by every gun instance; they hold meaning only within a single
      * handleDeployed call.
      */
     private static final Vector2 origin = new Vector2(); 
     private static final Vector2 crossOrigin = new Vector2(); 
     private static final Vector2 tempVec = new Vector2(); 
     private static final Line toTrace = new Line(); 
     
    protected final IDependencyManager deppy;
    private final IControlSet controls;
    private final ILevelTracer tracer;
    private final IRenderer renderer;
    private final LaserBeam beam;
    private final AnimatedRotatedRenderable renderable;
    private final SoundManager soundManager;
    private final int damage;
    private final float shotDelay;
    private final float xLaserOffset;
    private final float yLaserOffset;
    private final IAnimationSequence drawWeapon;
    private final IAnimationSequence holsterWeapon;
    private final IAnimationSequence fireWeapon;
    private float timeSinceShot;
    private int ammunition;
    /**
     * TRANSITIONING covers both the draw and the holster animation; update never leaves it, so
     * only the animation callbacks move the state on.
     */
    private State state = State.UNDEPLOYED;
    private final Runnable onWeaponDrawn = new Runnable() {
        @Override
        public void run() {
            state = State.DEPLOYED;
        }
    };

    private final Runnable onWeaponHolstered = new Runnable() {
        @Override
        public void run() {
            deppy.getPlayer().relinquishItemControl();
            state = State.UNDEPLOYED;
            itemSelectEnabled = true;
            if (ammunition == 0) {
                deppy.getPlayer().removeItem(self);
            }
        }
    };
    private boolean itemSelectEnabled = true;
    /**
     * Needed by onWeaponHolstered because inside the anonymous Runnable, this refers to the
     * Runnable rather than the gun.
     */
    private AbstractGun self = this;

    /**
     * The abstract hooks getDrawSequence, automatic and the two laser offsets are called during
     * construction, so subclass implementations must not rely on subclass instance fields, which
     * are not yet assigned.
     */
    public AbstractGun(IDependencyManager deppy, UpdateableGameObject parent, AnimatedRotatedRenderable renderable, HudInventoryItem item) {
        super(parent);
        this.controls = deppy.getControls();
        this.deppy = deppy;
        this.tracer = deppy.rayTracer();
        this.renderer = deppy.renderer();
        this.beam = new LaserBeam(deppy.textureLibrary().allocateTexture(R.drawable.texture_red));
        this.renderable = renderable;
        this.soundManager = deppy.getSoundManager();
        this.damage = item.getDamage();
        this.ammunition = item.getPurchaseRounds();
        this.shotDelay = item.getDelayBetweenShots();

        AnimationLibraryManager.AnimationSequence draw = getDrawSequence();
        // Set on the sequence before the holster sequence is derived from it with reverse.
        draw.frameRate = 50.0f;

        drawWeapon = new PlayOnceAnimationSequence(draw, onWeaponDrawn);
        // Holstering plays the draw frames backwards; its callback, not update, returns the gun to
        // UNDEPLOYED.
        holsterWeapon = new PlayOnceAnimationSequence(draw.reverse(), onWeaponHolstered);
        AnimationLibraryManager.AnimationSequence fire;
        if (automatic()) {
            fire = deppy.animationLibrary().getRifleFire();
        } else {
            fire = deppy.animationLibrary().getPistolFire();
        }
        fireWeapon = new PlayOnceAnimationSequence(fire, null);

        this.xLaserOffset = getXLaserOffset();
        this.yLaserOffset = getYLaserOffset();
    }

    protected boolean aVisible() {
        return true;
    }

    protected boolean bVisible() {
        return true;
    }

    @Override
    public void update(float tickDelta) {
        IHUD hud = deppy.getHUD();
        hud.setHUDItemImage(getIcon());
        hud.setBVisible(bVisible());
        hud.setItemImageVisible(true);
        switch (state) {
            case UNDEPLOYED:
                if (deppy.getControls().bPresses() > 0) {
                    deppy.getPlayer().takeItemControl();
                    state = State.TRANSITIONING;
                    renderable.playSequence(drawWeapon);
                    soundManager.playSound(soundManager.DRAW_WEAPON);
                    itemSelectEnabled = false;
                }
                hud.setAVisible(false);
                break;
            case DEPLOYED:
                // Running out of rounds forces a holster, so the tick after the last shot starts
                // the holster animation and its callback removes the item.
                if (deppy.getControls().bPresses() > 0 || ammunition == 0) {
                    state = State.TRANSITIONING;
                    renderable.playSequence(holsterWeapon);
                    soundManager.playSound(soundManager.HOLSTER_WEAPON);
                } else {
                    handleDeployed(tickDelta);
                }
                hud.setAVisible(true);
                break;
        }
    }

    private void handleDeployed(float tickDelta) {
        // Muzzle origin = location + direction * yLaserOffset + cross(direction) * xLaserOffset;
        // with direction (0, 1) and yLaserOffset 10 the point starts 10 units ahead of the parent
        // before the sideways shift.
        origin.initialise(parent.getDirectionByRef());
        origin.MultiplyBy(yLaserOffset);
        origin.Add(parent.getLocationByRef());
        parent.getDirectionByRef().getCross(crossOrigin);
        crossOrigin.MultiplyBy(xLaserOffset);
        origin.Add(crossOrigin);

        // The traced segment runs from the muzzle along the facing direction scaled by 10000;
        // toTrace is also the bullet line passed to handleBullet.
        toTrace.Initialise(origin, tempVec.initialise(parent.getDirectionByRef()).MultiplyBy(10000));
        ILevelTracer.HitQuery query = tracer.shootRay(toTrace, 5);
        // The beam is drawn only when the trace reports an intersection point.
        if (query != null && query.pt != null) {
            beam.setEndPoints(origin, query.pt.intersectPoint);
            this.renderer.addForHighestZDraw(beam);
        }
        // The timer keeps accumulating between shots: with shotDelay 0.25 and ticks of 0.1 it
        // reads 0.1, 0.2, then 0.3, so the third tick is the first that may fire, since the test
        // is strict.
        timeSinceShot += tickDelta;

        boolean reloaded = timeSinceShot > shotDelay;
        // Automatic weapons fire while A is held; the others need a fresh press for each shot.
        boolean firePressed = automatic() ? controls.aPressed() : controls.aPresses() > 0;

        if (reloaded && firePressed) {
            timeSinceShot = 0.0f;
            renderable.playSequence(fireWeapon);
            // Only IShootable objects take damage; any other hit still uses a round and plays the
            // firing sound.
            if (query != null && query.objectHit != null) {
                if (query.objectHit instanceof IShootable) {
                    ((IShootable) query.objectHit).handleBullet(toTrace, query.pt.intersectPoint, damage);
                }
            }
            soundManager.playSound(getFiringSound());
            // When this reaches zero, the next update holsters the gun instead of calling
            // handleDeployed.
            ammunition--;
        }
    }

    @Override
    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PROCESS;
    }

    @Override
    public void addAmmo(int ammo) {
        this.ammunition += ammo;
    }

    @Override
    public int getAmmo() {
        return ammunition;
    }

    @Override
    public boolean itemSelectEnabled() {
        return this.itemSelectEnabled;
    }

    protected abstract float getXLaserOffset();

    protected abstract float getYLaserOffset();

    protected abstract TextureLibrary.Texture getIcon();

    protected abstract AnimationLibraryManager.AnimationSequence getDrawSequence();

    protected abstract boolean automatic();

    protected abstract SoundSystem.Sound getFiringSound();

    private enum State {
        TRANSITIONING, UNDEPLOYED, DEPLOYED;
    }

}
