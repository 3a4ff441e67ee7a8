/*
 * Gathers the services a game instance exposes to its objects: player and camera, UI, sound,
 * textures, animations, renderer, controls, HUD, pools, path finding, points and the orchestrator.
 * It also gives access to the world services for ray tracing, dynamics, splash damage and object
 * scheduling, and a game-over callback. Because it extends RandomGenerator, anything that holds it
 * also draws its random numbers from it.
 */
package zombie.world;

import common.sound.SoundManager;

import zombie.game.Camera;
import zombie.game.Orchestrator;
import zombie.game.Player;
import zombie.game.Pools;
import zombie.game.component.BoundingRepellantSystem;
import zombie.input.IControlSet;
import zombie.lib.Provider;
import zombie.lib.Vector2;
import zombie.mainmenu.AndroidUI;
import zombie.maths.AaRect;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.world.pathfinding.PathFinder;

/**
 * Stores dependencies for the game instance. Should always be passed by reference, never instantiated directly.
 *
 */
public interface IDependencyManager extends RandomGenerator
{
    Player getPlayer();

    AndroidUI getUi();

    Camera getCamera();

    SoundManager getSoundManager();

    TextureLibrary textureLibrary();

    float getAspectRatio();

    AnimationLibraryManager animationLibrary();

    Vector2 playerLocation();

    Vector2 refPlayerLocation();

    IRenderer renderer();

    BoundingRepellantSystem boundsManager();

    Provider<Float> globalElapsedTimeProvider();

    ILevelTracer rayTracer();

    IControlSet getControls();

    IHUD getHUD();

    boolean isVisible(AaRect boundingBox);

    IObjectManager objectManager();

    PathFinder pathFinder();

    Pools getPools();

    ISplashDamageManager getSplasher();

    void onGameOver();

    IDynamicsManager getDynamicsManager();

    IPointsSystem getPointsSystem();

    Orchestrator getOrchestrator();
}
