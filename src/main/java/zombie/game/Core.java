/*
 * Runs the game. The constructor loads the level resource through object factories and builds the
 * world, HUD, input, path finder, player, object manager, pools and spawning orchestrator. It then
 * starts a thread running the loop. Each delta the view posts to its message queue drives one
 * pass: every registered Updateable is updated in registration order, then the camera is clamped
 * and handed to the view. Game objects reach shared services through this class as
 * IDependencyManager, and it also keeps the dollar balance as IPointsSystem.
 */
package zombie.game;

import android.content.Context;
import android.view.MotionEvent;

import common.lib.FixedSizeList;
import common.lib.Processable;
import common.sound.AmbientNoiseGenerator;
import common.sound.SoundManager;
import common.sound.SoundSystemImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import zombie.game.component.BoundingRepellantSystem;
import zombie.game.factory.BeaconFactory;
import zombie.game.factory.CutsceneFactory;
import zombie.game.factory.MenuTriggerFactory;
import zombie.game.factory.ObjectFactory;
import zombie.game.factory.SpanFactory;
import zombie.game.factory.TexturedQuadFactory;
import zombie.game.factory.ZombieSpawnerFactory;
import zombie.input.IControlSet;
import zombie.input.InputManager;
import zombie.lib.Callback;
import zombie.lib.Lists;
import zombie.lib.Pair;
import zombie.lib.Provider;
import zombie.lib.Vector2;
import zombie.mainmenu.AndroidUI;
import zombie.mainmenu.HudInventoryItem;
import zombie.mainmenu.ItemMenuCreator;
import zombie.mainmenu.R;
import zombie.maths.AaRect;
import zombie.maths.AllocGuard;
import zombie.maths.Line;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.IResourceProvider;
import zombie.renderer.OpenGlView;
import zombie.renderer.ResourceBrowserImpl;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TextureLibraryImpl;
import zombie.world.IDependencyManager;
import zombie.world.IDynamicsManager;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.IPointsSystem;
import zombie.world.ISplashDamageManager;
import zombie.world.Level;
import zombie.world.LevelLoader;
import zombie.world.LevelTile;
import zombie.world.ObjectManager;
import zombie.world.World;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PathFinder;
import zombie.world.pathfinding.WorldConnectionInspector;

/**
 * Hub of the game. Home of GAME LOOP
 * 
 *
 */
public class Core implements Runnable, IDependencyManager, IResourceProvider, Callback<GL10>, IPointsSystem {
	/**
	 * Updated in insertion order once per tick, so the constructor's add order fixes the update
	 * order. Input comes first, then level updatables, HUD, object manager, world, bounds system,
	 * orchestrator and ambient noise.
	 */
	private final List<Updateable> updatables = new Vector<Updateable>();
	private volatile Thread thread;
	private final AndroidUI ui;
	private final HUD hud;
	private final AnimationLibraryManager animLib;
	/**
	 * Starting balance; onResume subtracts purchases from it and addUSD adds to it.
	 */
	private int dollars = 400;
	
	/**
	 * Reads the field at each call, so callers see the running total rather than a snapshot.
	 */
	private final Provider<Float> elapsedProvider = new Provider<Float>() {
		@Override public Float provide() {
			return globalElapsedTime;
		}
	};
	
	private Float globalElapsedTime = 0f;
	
	private final AaRect tempRect = new AaRect();
	
	/**
	 * Bundles the lists loadLevel sorts out of the loaded objects; only the constructor uses it.
	 */
	private class LevelData {
		public List<Line> levelSpans;
		public List<LevelTile> levelTiles;
		public List<Beacon> navBeacons;
		public List<ZombieSpawner> spawners;
		public List<UpdateableGameObject> updatables;
		public List<Updateable> otherUpdatables;
		public CutsceneDetails cutscene;
	};

	private final ObjectManager objectManager;
	private final SoundSystemImpl soundSystem;
	private final SoundManager soundManager;
	private final Pools pools;
	private final Camera camera;
	private final PathFinder pathFinder;
	private final IResourceProvider resourceProvider;
	private final InputManager inputManager;
	private final World world;
	private OpenGlView view;
	private final TextureLibrary texLib;
	private final int screenX;
	private final int screenY;
	/**
	 * Scale for randomNormalisedFloat: 500 possible draws times 0.002 gives values from 0 to
	 * 0.998.
	 */
	private final float recip = 0.002f;
	/**
	 * Holds the clamped camera point written by run() each tick; isVisible reuses it to place the
	 * view rectangle.
	 */
	private final Vector2 tempVec = new Vector2();
	private final Player player;
	private final Orchestrator orchestrator;
	private BoundingRepellantSystem system;
	private final Processable<Integer> onGameOver;
	
	public Core(Context context, AndroidUI ui, OpenGlView view, IResourceProvider provider, int x, int y, Processable<Integer> onDone) throws IllegalArgumentException {
		this.screenX = x;
		this.screenY = y;
		this.ui = ui;
		this.onGameOver = onDone;
		
		this.soundSystem = new SoundSystemImpl(context);
		this.soundSystem.setSoundEnabled(true);
		
		soundManager = new SoundManager(soundSystem);
		
		this.view = view;
		this.resourceProvider = provider;
		this.texLib = new TextureLibraryImpl(this, ResourceBrowserImpl.getResourceMap());
		this.animLib = new AnimationLibraryManager(texLib);
		
		Vector<Pair<Vector2>> boundaries = new Vector<Pair<Vector2>>();
		system = new BoundingRepellantSystem(10, boundaries);
		
		// Needs the texture library and renderer, so texLib must exist and view must be set before
		// this call.
		LevelData data = loadLevel(textureLibrary());
		
		// The world is built only from the level's line spans; it serves as both ray tracer and
		// dynamics manager.
		this.world = new World(data.levelSpans);
		
		hud = new HUD(this, textureLibrary(), renderer(), (float)x/y);
		
		// Touch zones come from the HUD's control positions, so the HUD must be created first.
		this.inputManager = new InputManager(
				x, 
				y, 
				hud.getJoyLocationInOpenGLCoordinates(), 
				hud.getALocationInOpenGLCoordinates(), 
				hud.getBLocationInOpenGLCoordinates(), 
				hud.getCLocationInOpenGLCoordinates(), 
				hud.getDLocationInOpenGLCoordinates());
		updatables.add(inputManager);
		
		// Beacons loaded from the level form the navigation graph, with connections checked
		// against the world.
		pathFinder = new PathFinder(new FixedSizeList<Beacon>(data.navBeacons), new WorldConnectionInspector(world));
		
		// The level must supply a CutsceneDetails, whose start location places the player.
		player = new Player(data.cutscene.playerStartLocation, this);
		// Seeds are the object manager's initial contents: the tile level, loaded game objects,
		// the player and the intro cutscene.
		List<UpdateableGameObject> seeds = new Vector<UpdateableGameObject>();
		seeds.add(new Level(data.levelTiles, this));
		seeds.addAll(data.updatables);
		updatables.addAll(data.otherUpdatables);
		seeds.add(player);
		
		updatables.add(hud);
		
		camera = new Camera();
		// Follows the player's live location vector, so the camera moves with the player without
		// further calls.
		camera.follow(player.getLocationByRef());
		
		IntroCutscene scene = new IntroCutscene(this);
		seeds.add(scene);
		
		this.objectManager = new ObjectManager(seeds);
		updatables.add(objectManager);
		updatables.add(world);
		
		// Created after the object manager and before the orchestrator, which takes its zombie
		// pool.
		pools = new Pools(this);

		updatables.add(system);
		
		orchestrator = new Orchestrator(this, data.spawners, getPools().ZOMBIES, objectManager);
		updatables.add(orchestrator);
		orchestrator.startSpawning();
		
		updatables.add(new AmbientNoiseGenerator(this, soundManager, orchestrator));
		
		// The cutscene starts only once all services exist, just before the loop thread starts.
		scene.start(data.cutscene);
		
		// From here run() executes on this new thread, separate from the thread that called the
		// constructor.
		thread = new Thread(this);
		thread.start();
		
		System.out.println("CORE SETUP COMPLETE");
	}
	
	/**
	 * Pauses the view, then enqueues the -1 sentinel so the loop thread returns once it takes it.
	 * An interrupt while enqueueing is rethrown unchecked. Sound is reset last.
	 */
	public void stop() {
		this.view.onPause();
		
		try {
			view.gameMessageQueue.put(-1f);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		
		this.soundSystem.reset();
	}
	
	/**
	 * Pauses the view and all sounds without ending the loop thread.
	 */
	public void onPause() {
		this.view.onPause();
		this.soundSystem.pauseAll();
	}
	
	/**
	 * Applies items bought in the menu. Each item's cost is taken from the balance and the item
	 * goes to the player; for example, 400 dollars and a 150 item leave 250. Clearing the shared
	 * list afterwards stops the same purchase being applied on the next resume.
	 */
	public void onResume() {
		Runtime.getRuntime().gc();
		for (HudInventoryItem item : ItemMenuCreator.purchasedItems) {
			dollars -= item.getCost();
			player.addItem(item);
		}
		ItemMenuCreator.purchasedItems.clear();
	
		this.view.onResume();
	}

	@Override
	public void run() {
		AllocGuard.enabled = true;

		float delta;
		
		while(true) {
			try {
				// Blocks until the view posts the next tick's elapsed time.
				delta = view.gameMessageQueue.take();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			
			// -1 is the stop sentinel sent by stop(); it ends the thread without updating
			// anything.
			if (-1f == delta) {
				return;
			}
			
			// Pushed every tick so the HUD shows purchases and rewards made since the last tick.
			hud.setMoney(dollars);
			
			globalElapsedTime+=delta;
			// size() is re-read each iteration, so an Updateable added during the pass is also
			// updated in it.
			for (int t = 0; t < updatables.size(); t++) {
				updatables.get(t).update(delta);
			}
				
			// Clamps a copy of the camera point to x in [-400, 354] and y in [-225, 214], leaving
			// the player's own location untouched; a player at (500, 0) gives a camera at (354,
			// 0).
			tempVec.initialise(camera.LocationByRef());
			tempVec.values[1] = Math.max(-225, tempVec.values[1]);
			tempVec.values[1] = Math.min(214, tempVec.values[1]);
			
			tempVec.values[0] = Math.max(-400, tempVec.values[0]);
			tempVec.values[0] = Math.min(354, tempVec.values[0]);
			
			view.SetCamera(tempVec);
			
			// Signals the view that processing for this tick is complete.
			view.onGameProcessingDone.run();
		}
	}
	
	public void onTouch(MotionEvent event) {
		inputManager.onTouch(event);
	}
	
	public void onTrackball(MotionEvent event) {
		inputManager.onTrackball(event);
	}
	
	/**
	 * Reads the level resource, builds objects through the factories, and sorts them by type into
	 * LevelData. The stream is closed whether or not loading succeeds.
	 */
	private LevelData loadLevel(TextureLibrary tx) {
		final InputStream in = resourceProvider.getResource(R.raw.level);
		try {
			List<ObjectFactory<?>> factories = new ArrayList<ObjectFactory<?>>();
			factories.add(new TexturedQuadFactory(tx, this.renderer()));
			factories.add(new SpanFactory(this));
			factories.add(new BeaconFactory());
			factories.add(new ZombieSpawnerFactory());
			factories.add(new MenuTriggerFactory(this));
			factories.add(new CutsceneFactory());
			
			List<Object> objects;
			try {
				objects = LevelLoader.LoadLevel(in, factories);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			
			final List<Line> spans = Lists.filter(Line.class, objects);
			final List<LevelTile> tiles = Lists.filter(LevelTile.class, objects);
			final List<Beacon> navBeacons = Lists.filter(Beacon.class, objects);
			
			LevelData result = new LevelData();
			result.levelSpans = spans;
			result.levelTiles = tiles;
			result.navBeacons = navBeacons;
			result.spawners = Lists.filter(ZombieSpawner.class, objects);
			result.updatables = Lists.filter(UpdateableGameObject.class, objects);
			result.otherUpdatables = Lists.filter(Updateable.class, objects);
			// Only the first CutsceneDetails is used; a level with none makes get(0) throw.
			result.cutscene = Lists.filter(CutsceneDetails.class, objects).get(0);
			
			System.out.println(String.format("%s spans", result.levelSpans.size()));
			System.out.println(String.format("%s nav beacons", result.navBeacons.size()));
			
			return result;
		} finally {
			try {
				in.close();
			} catch (IOException e) { }
		}
	}
	
	@Override
	public Player getPlayer() {
		return player;
	}
	
	@Override
	public IObjectManager objectManager() {
		return objectManager;
	}
	
	@Override
	public Vector2 playerLocation() {
		// Returns a copy; refPlayerLocation returns the player's live vector instead.
		return player.getLocation();
	}
	
	@Override
	public Vector2 refPlayerLocation() {
		return player.getLocationByRef();
	}
	
	@Override
	public ILevelTracer rayTracer() {
		// World answers both ray queries and dynamics, so rayTracer and getDynamicsManager return
		// the same object.
		return world;
	}
	
	@Override
	public IDynamicsManager getDynamicsManager() {
		return world;
	}

	@Override
	public InputStream getResource(int resourceId) {
		return resourceProvider.getResource(resourceId);
	}

	@Override
	public TextureLibrary textureLibrary() {
		return texLib;
	}
	
	@Override
	public AnimationLibraryManager animationLibrary() {
		return animLib;
	}
	
	@Override
	public IRenderer renderer() {
		// Looked up from the view on each call rather than cached.
		return view.getRenderer();
	}
	
	@Override
	public Provider<Float> globalElapsedTimeProvider() {
		return elapsedProvider;
	}
	
	private final Random rand = new Random();
	
	@Override
	public int random(int max) {
		// Uniform in [0, max); max must be positive or Random throws IllegalArgumentException.
		return rand.nextInt(max);
	}
	
	@Override
	public Vector2 randomUnitVector(Vector2 vector) {
		// Each component is drawn from [-5000, 4999], and the result is normalised in place in the
		// caller's vector, which is also returned.
		return vector.initialise(random(10000)-5000, random(10000)-5000).Normalise();
	}
	
	@Override
	public void run(GL10 gl) {
		texLib.loadToVideoMemory(gl);
	}
	
	@Override
	public Pools getPools() {
		return pools;
	}

	@Override
	public BoundingRepellantSystem boundsManager() {
		return system;
	}
	
	@Override
	public IControlSet getControls() {
		return inputManager;
	}
	
	@Override
	public SoundManager getSoundManager() {
		return soundManager;
	}
	
	@Override
	public float getAspectRatio() {
		// The float cast avoids integer division: 800 by 480 gives about 1.667, not 1.
		return (float) screenX / screenY;
	}
	
	@Override
	public PathFinder pathFinder() {
		return pathFinder;
	}
	
	@Override
	public void onGameOver() {
		// Reports one less than the orchestrator's round number, for example 4 when it is on round
		// 5.
		onGameOver.Process(orchestrator.getRoundNumber() - 1);
	}
	
	@Override
	public boolean isVisible(AaRect boundaries) {
		IRenderer renderer = view.getRenderer();
		// Tests against the clamped camera point last sent to the view. A disabled renderer makes
		// nothing visible.
		tempRect.Initialise(tempVec, renderer.getGameWidth(), renderer.getGameHeight());
		return boundaries.intersects(tempRect) && renderer.getEnabled();
	}
	
	@Override
	public AndroidUI getUi() {
		return ui;
	}
	
	@Override
	public ISplashDamageManager getSplasher() {
		return orchestrator;
	}
	
	@Override
	public IHUD getHUD() {
		return hud;
	}
	
	@Override
	public void addUSD(int amount) {
		dollars += amount;
	}
	
	@Override
	public IPointsSystem getPointsSystem() {
		return this;
	}
	
	@Override
	public int getBalance() {
		return dollars;
	}
	
	@Override
	public Camera getCamera() {
		return camera;
	}
	
	@Override
	public float randomNormalisedFloat() {
		// Draws 0 to 499 and scales by recip, so 250 gives 0.5; the result is always below 1.
		return this.random(500) * recip;
	}
	
	@Override
	public Orchestrator getOrchestrator() {
		return orchestrator;
	}
	
	@Override
	public float randomNormalised() {
		// Uses Random.nextFloat, giving [0, 1) with finer steps than randomNormalisedFloat.
		return rand.nextFloat();
	}
}
