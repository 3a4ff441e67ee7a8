/*
 * Builds the player from components: two joystick translators, a physics mover, an actuator,
 * repellers, a renderer with walk and stand animations, and a paced pathfinder. The pausable
 * wrappers switch joystick steering, pathfinding, movement and repelling on and off. In the
 * PROCESS phase, update sets the facing, picks the animation, handles switching between weapons,
 * updates the current weapon and the HUD, and heals the player after a quiet spell. The weapons
 * are all built up front but only join items when addItem is called. state records whether an item
 * has taken over control of movement.
 */
package zombie.game;

import java.util.ArrayList;
import java.util.List;

import zombie.game.component.AARectRegistrarComponent;
import zombie.game.component.AnimatedRotatedRenderable;
import zombie.game.component.BoundingCircleRepellantComponent;
import zombie.game.component.BoundingRepellantRegistrarComponent;
import zombie.game.component.ClaymoreLayer;
import zombie.game.component.Machinegun;
import zombie.game.component.PathfindingComponent;
import zombie.game.component.PausableComponent;
import zombie.game.component.PhysicsMoverComponent;
import zombie.game.component.Pistol;
import zombie.game.component.StandardActuator;
import zombie.input.InputManager;
import zombie.input.OnscreenJoystickTranslator;
import zombie.lib.Vector2;
import zombie.lib.VectorModifierImpl;
import zombie.mainmenu.HudInventoryItem;
import zombie.mainmenu.R;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.EventingLoopingAnimationSequence;
import zombie.renderer.IAnimationSequence;
import zombie.renderer.IHUD;
import zombie.renderer.LoopingAnimationSequence;
import zombie.world.IDependencyManager;
import zombie.world.ILevelTracer;

/**
 * A player is a multi-component updateable game object capable of navigating
 * the terrain and acting upon his environment.
 *
 * Driven by the on-screen controls.
 */
public class Player extends UpdateableGameObject {
    
    /**
     * Two single-point hits reach 0 and end the game through onGameOver.
     */
    public static final int MAX_HEALTH = 2;

    private enum State {
        FREE_MOTION,
        ITEM_CONTROLLED,
    }

    /**
     * Tracks whether the run animation is already playing, so it is started once when motion
     * begins and not again on every tick.
     */
    private boolean moving;
    /**
     * Counts up in PROCESS ticks and goes back to 0 on each hit. Once it passes HEAL_TIME (10 s),
     * health returns to full.
     */
    private float timeSinceDamage;
    private final List<BaseInventoryItem> items = new ArrayList<BaseInventoryItem>();
    private final float HEAL_TIME = 10f;

    private final Vector2 pathFinderDestination = new Vector2();
    /**
     * This is an index into items, in the order of purchase. Switching wraps it around, and
     * removeItem sets it back to 0 so it stays in range after the list shrinks.
     */
    private int usingItem = 0;
    private State state = State.FREE_MOTION;

    /**
     * Fired by the walk animation at set frames to play alternating footstep sounds.
     */
    private final Runnable onLeftStep = new Runnable() {
        @Override
        public void run() {
            soundManager.playSound(soundManager.LEFT_STEP, footstepVolume);
        }
    };

    private final Runnable onRightStep = new Runnable() {
        @Override
        public void run() {
            soundManager.playSound(soundManager.RIGHT_STEP, footstepVolume);
        }
    };

    private static final float footstepVolume = .35f;

    private final PausableComponent joystickPause, motionContainer,
            repellantPause;
    private final IAnimationSequence run, stand;
    private int health;
    private AnimatedRotatedRenderable renderable;

    private final PathfindingComponent pathFinder;
    private final PausableComponent pathFinderPause;

    private final Pistol pistol1911, magnum;
    private final ClaymoreLayer layer;
    private final Machinegun mp5, type95;

    public Player(Vector2 location,
            IDependencyManager deppy) {
        super(location, deppy);
        // The first translator writes the intended movement direction and can be paused for
        // pathfinding. The second writes the facing direction and is always active.
        this.alive = true;
        this.addUpdatable(new AARectRegistrarComponent(this,
                new Vector2(32, 32),
                deppy.getDynamicsManager(),
                ILevelTracer.FRIEND));
        this.joystickPause = new PausableComponent(new OnscreenJoystickTranslator(deppy.getControls(),
                new VectorModifierImpl(getIntendedDirectionByRef()),
                true));
        this.joystickPause.setPaused(false);
        addUpdatable(joystickPause);
        addUpdatable(new OnscreenJoystickTranslator(deppy.getControls(),
                new VectorModifierImpl(getDirectionByRef()),
                false));

        this.motionContainer
                = new PausableComponent(new PhysicsMoverComponent(this,
                        deppy.rayTracer()));
        addUpdatable(motionContainer);
        // The acceleration and the actuator settings shape how quickly the player responds to the
        // stick.
        this.acceleration = 1400f;
        this.addUpdatable(new StandardActuator(this,
                70f, 0));
        // The circle repeller with radius 20 can be turned off through setRepellantEnabled. The
        // registrar publishes the location and velocity to the bounds manager.
        this.repellantPause = new PausableComponent(
                new BoundingCircleRepellantComponent(this,
                        deppy.rayTracer(),
                        20f));
        this.repellantPause.setPaused(false);
        addUpdatable(repellantPause);
        addUpdatable(new BoundingRepellantRegistrarComponent(getLocationByRef(),
                getVelocityByRef(),
                deppy.boundsManager()));

        // The walk runs at 30 fps, with the left footstep on frame 12 and the right on frame 23.
        AnimationLibraryManager.AnimationSequence walk = deppy.animationLibrary()
                .getSequence("human_walk");
        walk.frameRate = 30f;
        EventingLoopingAnimationSequence.Event footstep = new EventingLoopingAnimationSequence.Event(12, onLeftStep);
        EventingLoopingAnimationSequence.Event second = new EventingLoopingAnimationSequence.Event(23, onRightStep);
        run = new EventingLoopingAnimationSequence(walk,
                footstep,
                second);
        run.prepare(deppy.globalElapsedTimeProvider().provide());
        stand = new LoopingAnimationSequence(deppy.animationLibrary()
                .getSequence("human_stand"));
        this.health = MAX_HEALTH;
        this.renderable = new AnimatedRotatedRenderable(50, 50,
                deppy.globalElapsedTimeProvider(),
                this,
                deppy.renderer());
        this.renderable.useMaxZ = true;
        addUpdatable(renderable);
        // Pathfinding writes the intended direction toward pathFinderDestination, at most once
        // every 0.75 s. immediateUpdate makes the first run happen as soon as it is unpaused, with
        // no random start delay. It begins paused, so the joystick steers.
        this.pathFinder = new PathfindingComponent(getLocationByRef(),
                getIntendedDirectionByRef(),
                pathFinderDestination,
                deppy.pathFinder());
        RunEveryNSecondsUpdatable<PathfindingComponent> pathFinderPacer = new RunEveryNSecondsUpdatable<PathfindingComponent>(pathFinder,
                0.75f);
        pathFinderPacer.immediateUpdate();
        this.pathFinderPause
                = new PausableComponent(pathFinderPacer);
        this.pathFinderPause.setPaused(true);
        addUpdatable(pathFinderPause);
        // Each weapon gets the player, the renderer, its texture, its firing sound and its HUD
        // entry.
        this.pistol1911
                = new Pistol(deppy,
                        this, renderable,
                        deppy.textureLibrary().allocateTexture(
                        R.drawable.texture_pistol_small),
                        deppy.getSoundManager().GUN_1911,
                        HudInventoryItem.PISTOL);
        this.magnum
                = new Pistol(deppy,
                        this, renderable,
                        deppy.textureLibrary().allocateTexture(
                        R.drawable.texture_magnum),
                        deppy.getSoundManager().GUN_MAGNUM,
                        HudInventoryItem.MAGNUM);
        this.layer = new ClaymoreLayer(this,
                deppy,
                renderable);
        this.mp5 = new Machinegun(deppy,
                this, renderable,
                soundManager.GUN_MP5,
                deppy.textureLibrary().allocateTexture(
                R.drawable.texture_machsmall),
                HudInventoryItem.MP5);
        this.type95 = new Machinegun(deppy,
                this, renderable,
                soundManager.GUN_ASSAULT_RIFLE,
                deppy.textureLibrary().allocateTexture(
                R.drawable.texture_assault_rifle),
                HudInventoryItem.ASSAULT);

        // Commits the components added above, so they take part in updates.
        commitUpdatables();
    }

    /**
     * Maps a purchased HUD entry to its weapon. Any entry without a case is ignored.
     */
    public void addItem(HudInventoryItem item) {
        switch (item) {
            case PISTOL:
                addItem(pistol1911, item);
                break;
            case CLAYMORE:
                addItem(layer, item);
                break;
            case MP5:
                addItem(mp5, item);
                break;
            case MAGNUM:
                addItem(magnum, item);
                break;
            case ASSAULT:
                addItem(type95, item);
                break;
        }
    }

    /**
     * Every hit plays an impact sound and restarts the heal timer, whether or not the hit is
     * fatal.
     */
    public void dealDamage(int amount) {
        health -= amount;
        soundManager.playRandomSound(soundManager.PLAYER_IMPACTS);
        timeSinceDamage = 0;
        if (health <= 0) {
            deppy.onGameOver();
        }
    }

    /**
     * On the first purchase, the weapon is added and, if it has no ammo, given the purchase
     * rounds. A repeat purchase only adds more rounds.
     */
    private void addItem(BaseInventoryItem component,
            HudInventoryItem item) {
        if (!items.contains(component)) {
            items.add(component);
            if (component.getAmmo() == 0) {
                component.addAmmo(item.getPurchaseRounds());
            }
        } else {
            component.addAmmo(item.getPurchaseRounds());
        }
    }

    @Override
    public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
        if (phase == PhasedUpdatable.PHASE.PROCESS) {
            // In joystick mode the player faces the stick's facing direction. While pathfinding,
            // he faces where he is moving.
            if (pathFinderPause.getPaused()) {
                this.renderable.azimuth = getDirectionByRef().azimuth();
            } else {
                this.renderable.azimuth = getVelocityByRef().azimuth();
            }
            // Animation and weapon switching happen only in FREE_MOTION. While an item has
            // control, only the item update below runs.
            switch (state) {
                case FREE_MOTION:
                    if (getVelocityByRef().lengthSquared() > 0) {
                        if (!moving) {
                            this.renderable.playSequence(run);
                            this.moving = true;
                        }
                    } else {
                        this.renderable.playSequence(stand);
                        this.moving = false;
                    }
                    boolean hasMultipleItems = items.size() > 1;
                    // Switching needs more than one item and a current item that allows it. Button
                    // C selects previous, button D next, with wraparound.
                    if (hasMultipleItems && items.get(usingItem).itemSelectEnabled()) {
                        if (deppy.getControls().buttonPresses(InputManager.C) > 0) {
                            usingItem--;
                            soundManager.playSound(soundManager.SWITCH);
                        }
                        if (deppy.getControls().buttonPresses(InputManager.D) > 0) {
                            usingItem++;
                            soundManager.playSound(soundManager.SWITCH);
                        }
                        if (usingItem < 0) {
                            usingItem = items.size() - 1;
                        }
                        if (usingItem >= items.size()) {
                            usingItem = 0;
                        }
                        if (items.size() > 0) {
                            usingItem = usingItem % items.size();
                        }
                    }
            }
            // Only the current item is updated, so a weapon acts only while it is selected. The
            // HUD shows that weapon's ammo.
            if (items.size() > 0) {
                BaseInventoryItem item = items.get(usingItem);
                item.update(tickDelta);
                IHUD hud = deppy.getHUD();
                hud.setAmmoVisible(true);
                hud.setAmmo(item.getAmmo());
                hud.setItemSelectButtonsVisible(item.itemSelectEnabled()
                        && items.size() > 1);
            } else {
                setHudToDefaultState();
            }
            
            // timeSinceDamage goes up only in the PROCESS phase, so healing needs more than 10 s
            // of those ticks without a hit.
            timeSinceDamage += tickDelta;

            if (timeSinceDamage > HEAL_TIME) {
                health = MAX_HEALTH;
            }
        }

        // The component updates run for every phase after the player's own logic.
        super.update(phase, tickDelta);
    }

    public boolean isItemControlled() {
        return this.state == State.ITEM_CONTROLLED;
    }

    /**
     * Pausing the physics mover stops movement while an item is in charge.
     */
    public void takeItemControl() {
        this.state = State.ITEM_CONTROLLED;
        this.motionContainer.setPaused(true);
    }

    public void removeItem(BaseInventoryItem item) {
        items.remove(item);
        usingItem = 0;
    }

    /**
     * Resetting moving makes the next tick in motion restart the run animation.
     */
    public void relinquishItemControl() {
        this.state = State.FREE_MOTION;
        this.motionContainer.setPaused(false);
        moving = false;
    }

    public void setPathFinderDestination(Vector2 dest) {
        this.pathFinderDestination.initialise(dest);
    }

    /**
     * Pathfinding and the joystick both write the intended direction, so turning one on pauses the
     * other.
     */
    public void setPathFinderEnabled(boolean enabled) {
        this.pathFinderPause.setPaused(!enabled);
        this.joystickPause.setPaused(enabled);
    }

    public void setRepellantEnabled(boolean enabled) {
        this.repellantPause.setPaused(!enabled);
    }

    /**
     * With no items, every weapon-related HUD element is hidden.
     */
    private void setHudToDefaultState() {
        IHUD hud = deppy.getHUD();
        hud.setAVisible(false);
        hud.setBVisible(false);
        hud.setItemImageVisible(false);
        hud.setItemSelectButtonsVisible(false);
        hud.setItemImageVisible(false);
        hud.setAmmoVisible(false);
    }
}
