/*
 * Lets the player lay a claymore in two steps as an inventory item. Pressing A plays a
 * crouch-and-rise animation, and when it ends the current position becomes the deployment point
 * and the state becomes DEPLOYING. While deploying, a blinking laser runs from that point toward
 * the player and beeps faster with distance. This lasts until the trace hits a Line, A is pressed
 * or the player moves more than 70 units away. A second crouch then creates a Claymore between the
 * two points, uses one round and removes the item when none remain.
 */
package zombie.game.component;

import common.sound.SoundManager;

import zombie.game.BaseInventoryItem;
import zombie.game.Claymore;
import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.maths.Line;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.LaserBeam;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDependencyManager;
import zombie.world.ILevelTracer;

public class ClaymoreLayer extends BaseInventoryItem {
    private static final int UNDEPLOYED = 0;
    private static final int DEPLOYING = 1;
    private static final int AWAITING_LAY = 2;
    private static final int AWAITING_LAY_ENDPOINT = 3;

    /**
     * Compared directly with lengthSquared values, so the 70-unit limit needs no square root in
     * the trigger test.
     */
    private static final int MAX_DEPLOY_DISTANCE_SQUARED = 70 * 70;
    private final IDependencyManager deppy;
    private final AnimatedRotatedRenderable playerRenderable;
    private final LaserBeam laserBeam;
    private final SoundManager soundManager;
    private final TexturedQuad renderable;
    private final PlayOnceAnimationSequence crouch;

    /**
     * Starts at zero; rounds arrive only through addAmmo.
     */
    private int ammunition;
    private int state = UNDEPLOYED;
    private float tickTimer;
    private final Vector2 deploymentPoint = new Vector2();
    private final Vector2 tempVec = new Vector2();
    private final Vector2 laserBeamEndpoint = new Vector2();
    private final TextureLibrary.Texture claymoreIcon;
    private boolean flashOn;
    private static final Vector2 endpointOffset = new Vector2(); 
    private boolean layingEndpoint = false;
    /**
     * Runs when the crouch animation ends. In AWAITING_LAY it fixes the deployment point;
     * otherwise, during DEPLOYING, it lays the endpoint and clears layingEndpoint.
     */
    private final Runnable onPlanted = new Runnable() {

        @Override
        public void run() {
            if (state == AWAITING_LAY) {
                handleDeploy();
                // Reset so the first beep interval is counted from the moment of planting.
                tickTimer = 0.0f;
            } else {
                handleLayEndpoint();
                layingEndpoint = false;
            }
        }
    };
    private boolean weaponSwitchEnabled = true;

    public ClaymoreLayer(UpdateableGameObject parent, IDependencyManager deppy, AnimatedRotatedRenderable playerRenderable) {
        super(parent);
        this.deppy = deppy;
        this.playerRenderable = playerRenderable;
        this.laserBeam = new LaserBeam(deppy.textureLibrary().allocateTexture(R.drawable.texture_red));
        this.soundManager = deppy.getSoundManager();
        this.renderable = new TexturedQuad(deppy.textureLibrary().allocateTexture(R.drawable.texture_deployed_claymore), new Vector2(), 20f, 10f);
        this.claymoreIcon = deppy.textureLibrary().allocateTexture(R.drawable.texture_claymores_small);

        AnimationLibraryManager.AnimationSequence sequence = deppy.animationLibrary().getSequence("soldier_crouch");
        // Appending the reversed frames makes the player crouch and stand back up before onPlanted
        // runs; the same sequence object serves both the plant and the endpoint lay.
        sequence = sequence.extend(sequence.reverse());
        crouch = new PlayOnceAnimationSequence(sequence, onPlanted);
    }

    @Override
    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PROCESS;
    }

    @Override
    public void update(float tickDelta) {
        deppy.getHUD().setHUDItemImage(claymoreIcon);
        deppy.getHUD().setItemImageVisible(true);
        deppy.getHUD().setAVisible(true);
        deppy.getHUD().setBVisible(false);
        // AWAITING_LAY is left only by the animation callback, so update does nothing in that
        // state.
        switch (state) {
            case UNDEPLOYED:
                if (deppy.getControls().aPresses() > 0) {
                    state = AWAITING_LAY;
                    playerRenderable.playSequence(crouch);
                    soundManager.playSound(soundManager.BAG_OPEN);
                    // Item control is held through the crouch and released in handleDeploy.
                    deppy.getPlayer().takeItemControl();
                    weaponSwitchEnabled = false;
                }
                break;
            case DEPLOYING:
                handleDeploying(tickDelta);
                break;
        }
    }

    private void handleDeploy() {
        deploymentPoint.initialise(parent.getLocationByRef());
        renderable.location.initialise(parent.getLocationByRef());
        state = DEPLOYING;
        deppy.getPlayer().relinquishItemControl();
    }

    private void handleDeploying(float tickDelta) {
        boolean doDeploy = false;
        tempVec.initialise(parent.getLocationByRef()).Subtract(deploymentPoint);
        float distanceSquared = tempVec.lengthSquared();
        // Traces from the deployment point to the player; a Line hit triggers laying the endpoint
        // at the intersection.
        ILevelTracer.HitQuery query = deppy.rayTracer().shootRay(deploymentPoint, parent.getLocationByRef(), 3);

        // With a hit the beam stops at the intersection point; otherwise it reaches the player.
        if (query != null) {
            if (query.objectHit instanceof Line) {
                doDeploy = true;
            }
            laserBeamEndpoint.initialise(query.pt.intersectPoint);
        } else {
            laserBeamEndpoint.initialise(parent.getLocationByRef());
        }
        laserBeam.setEndPoints(deploymentPoint, laserBeamEndpoint);

        tickTimer += tickDelta;
        // The beep interval shrinks linearly with distance, 0.65 at 0 units, 0.35 at 35 and 0.05
        // at 70, and each beep toggles whether the laser is drawn.
        if (tickTimer > (0.65f - (Math.sqrt(distanceSquared) / Math.sqrt(MAX_DEPLOY_DISTANCE_SQUARED)) * 0.6f)) {
            soundManager.playSound(soundManager.SMALL_BEEP, 0.15f);
            tickTimer = 0.0f;
            flashOn = !flashOn;
        }

        if (flashOn) {
            deppy.renderer().addForHighestZDraw(laserBeam);
        }
        // Turns the deployed quad to face along the vector from the deployment point to the
        // player.
        renderable.azimuth = tempVec.azimuth();
        deppy.renderer().addForHighestZDraw(renderable);
        // Any one of three triggers lays the endpoint: a Line in the way, an A press, or moving
        // beyond 70 units.
        doDeploy = doDeploy || deppy.getControls().aPresses() > 0 || distanceSquared > MAX_DEPLOY_DISTANCE_SQUARED;
        
        // layingEndpoint stops the crouch from restarting on every tick while it plays; the state
        // stays DEPLOYING, so the beam keeps updating until onPlanted runs.
        if (doDeploy && !layingEndpoint) {
            deppy.getPlayer().takeItemControl();
            soundManager.playSound(soundManager.BAG_OPEN);
            playerRenderable.playSequence(crouch);
            layingEndpoint = true;
        }
    }

    private void handleLayEndpoint() {
        Claymore claymore = new Claymore(deppy);
        // Pushes the endpoint 10 units further along the player's facing. Add changes
        // laserBeamEndpoint in place, and the next DEPLOYING tick re-initialises it.
        endpointOffset.initialise(parent.getDirectionByRef()).MultiplyBy(10);
        claymore.init(deploymentPoint, laserBeamEndpoint.Add(endpointOffset));
        deppy.objectManager().scheduleAdd(claymore);
        state = UNDEPLOYED;
        ammunition--;
        deppy.getPlayer().relinquishItemControl();
        weaponSwitchEnabled = true;
        // The test is zero or below, so laying the last claymore takes the item out of the
        // inventory.
        if (ammunition <= 0) {
            deppy.getPlayer().removeItem(this);
        }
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
        return this.weaponSwitchEnabled;
    }
}
