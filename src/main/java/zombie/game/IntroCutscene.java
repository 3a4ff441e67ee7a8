package zombie.game;

import common.sound.SoundManager;

import zombie.game.PhasedUpdatable.PHASE;
import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

/**
 * Opening sequence. The screen stays dark while the player walks a set path, then control returns
 * when the item menu opens.
 */
public class IntroCutscene extends UpdateableGameObject {
	private enum State {
		BLACK_SCREEN, WAITING, FOLLOWING_PLAYER, DONE
	};

	private int breathLoop;

	private final float sceneSettingPause = 5.0f;
	private final SoundManager soundManager;

	/**
	 * Starts as DONE, so update does nothing until start() is called.
	 */
	private State state = State.DONE;

	private float timeSinceStart = 0.0f;

	/**
	 * Whether the intro message has already been shown.
	 */
	private boolean doneToast = false;

	/**
	 * Runnable executed when the item menu is shown; hands control back to the player.
	 */
	private final Runnable onMenu = new Runnable() {
		@Override
		public void run() {
			// Runs whenever the item menu shows, in any state. It ends the cutscene and stops the
			// breathing loop started in start().
			deppy.getControls().setControlsEnabled(true);
			deppy.getHUD().setHudEnabled(true);
			deppy.getPlayer().setPathFinderEnabled(false);
			deppy.getPlayer().setRepellantEnabled(true);

			soundManager.stopSound(breathLoop);

			state = State.DONE;
		}
	};

	public IntroCutscene(final IDependencyManager deppy) {
		super(new Vector2(-117, 175), deppy);
		this.soundManager = deppy.getSoundManager();
		commitUpdatables();
	}

	public void start(final CutsceneDetails cutscene) {
		this.state = State.BLACK_SCREEN;

		deppy.getUi().registerForOnShowItemMenu(onMenu);

		// Left off until the BLACK_SCREEN state has run for 5 seconds.
		deppy.renderer().setEnabled(false);

		// The camera should follow the player always, from now on
		deppy.getCamera().follow(deppy.getPlayer().getLocationByRef());

		// On dark screen, player cannot do any form of interaction
		deppy.getControls().setControlsEnabled(false);
		deppy.getHUD().setHudEnabled(false);
		deppy.getPlayer().setRepellantEnabled(false);

		// Ready the sounds
		this.breathLoop = soundManager.loopSound(soundManager.INTRO_BREATHING);
		soundManager.playRandomSound(soundManager.ZOMBIE_AMBIENT);

		// Spawn some zombies
		final Orchestrator orchestrator = deppy.getOrchestrator();
		for (final Vector2 zombieLocation : cutscene.zombieLocations) {
			orchestrator.doSpawn(zombieLocation, 3, 1.0f);
		}

		// Tell the player where to go (don't just let loose)
		final Player player = deppy.getPlayer();
		player.setPathFinderDestination(new Vector2(-41.0f, -313.0f));
	}

	@Override
	public void update(final PHASE phase, final float tickDelta) {
		// Called once for each phase; the time counts once a frame.
		if (phase == PHASE.PROCESS) {
			timeSinceStart += tickDelta;
		}

		switch (state) {
		case FOLLOWING_PLAYER:
			break;
		case BLACK_SCREEN:
			// Show the intro message once
			if ( !doneToast) {
				deppy.getUi().showToast("在这里我必须生存下来...");
				doneToast = true;
				// The path finder is switched on here, so the player walks toward the destination
				// set in start() while the screen is still dark.
				deppy.getPlayer().setPathFinderEnabled(true);
			}

			// When we've been waiting a long time, switch to next state
			if (timeSinceStart > sceneSettingPause) {
				state = State.WAITING;
				// Reset so that WAITING measures its 0.5 seconds from when rendering resumes.
				timeSinceStart = 0.0f;

				deppy.renderer().setEnabled(true);
			}
			break;
		case WAITING:
			// Pause briefly after switching from black to light
			if (timeSinceStart > 0.5f) {
				state = State.DONE;
			}
			break;
		case DONE:
		default:
			break;
		}
	}
}
