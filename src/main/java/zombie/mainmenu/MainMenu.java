/*
 * Switches one activity between the welcome layout and a running game. The start button builds an
 * OpenGlView over the layout's GLSurfaceView and a Core that draws through it. That Core then
 * receives the surface's touches, the activity's trackball, pause and resume, and reports game
 * over through onDone. The core field is the shared state: null on the menu, set by startGame and
 * cleared on the UI thread when the game ends, so the trackball and lifecycle handlers check it
 * before use.
 */
package zombie.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import common.lib.Processable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

import zombie.game.Core;
import zombie.lib.Callback;
import zombie.renderer.IResourceProvider;
import zombie.renderer.OpenGlView;

/**
 * Launcher: shows the welcome menu and starts a game. Calls from the game arrive on the game
 * thread, so anything that touches the UI goes through runOnUiThread.
 */
public class MainMenu extends Activity implements AndroidUI {

	/**
	 * Filled by the game through registerForOnShowItemMenu and cleared in startGame before the new
	 * Core is made, so a new game never runs runnables from the previous one.
	 */
	private final List<Runnable> onShowItemMenu = new ArrayList<Runnable>();

	/**
	 * The running game, null while the welcome menu shows.
	 */
	private Core core;

	/**
	 * Receives the rounds survived at game over, once per game.
	 */
	private final Processable<Integer> onDone = new Processable<Integer>() {
		@Override
		public void Process(final Integer rounds) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked on the UI thread, so a report that arrives after core was cleared
					// does nothing.
					if (core == null) {
						return;
					}
					core.stop();
					core = null;
					Toast.makeText(MainMenu.this, String.format("你坚持了 %s 轮", rounds), Toast.LENGTH_LONG).show();
					showWelcomeMenu();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWelcomeMenu();
	}

	@Override
	public void showWelcomeMenu() {
		setContentView(R.layout.menu);
		findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame();
			}
		});
	}

	private void startGame() {
		setContentView(R.layout.main);
		GLSurfaceView surface = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// Room for one frame and the stop that Core.stop sends.
		OpenGlView view = new OpenGlView(surface, new Callback<GL10>() {
			@Override
			public void run(GL10 gl) {
				// Reads the field, not a local, so each frame uses whatever core holds when it
				// draws.
				core.run(gl);
			}
		}, new ArrayBlockingQueue<Float>(2));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		onShowItemMenu.clear();
		core = new Core(this, this, view, new IResourceProvider() {
			@Override
			public InputStream getResource(int resourceId) {
				return getResources().openRawResource(resourceId);
			}
		}, metrics.widthPixels, metrics.heightPixels, onDone);
		surface.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				core.onTouch(event);
				// Returning true consumes the touch, so the surface keeps receiving the rest of
				// the gesture.
				return true;
			}
		});
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (core == null) {
			// On the welcome menu the trackball falls through to the activity's default handling.
			return super.onTrackballEvent(event);
		}
		core.onTrackball(event);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (core != null) {
			core.onPause();
		}
	}

	/**
	 * Core.onResume charges and hands over what was bought in the item menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (core != null) {
			core.onResume();
		}
	}

	@Override
	public void registerForOnShowItemMenu(Runnable toExecute) {
		onShowItemMenu.add(toExecute);
	}

	@Override
	public void showItemMenu() {
		// The registered runnables run on the thread that called showItemMenu, before the menu
		// launch is posted to the UI thread.
		for (Runnable runnable : onShowItemMenu) {
			runnable.run();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The item menu reads this static, so it is set just before the launch to every
				// HudInventoryItem value.
				ItemMenuCreator.availableItems = Arrays.asList(HudInventoryItem.values());
				// core is read when this runnable runs on the UI thread, not when showItemMenu was
				// called.
				startActivity(new Intent(MainMenu.this, ItemMenuCreator.class).putExtra("money", core.getBalance()));
			}
		});
	}

	@Override
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainMenu.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
