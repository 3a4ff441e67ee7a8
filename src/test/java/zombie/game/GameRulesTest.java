/*
 * Runs a game started through GameDriver and checks three rules: Orchestrator spawning and round
 * ending, events named by frame in EventingLoopingAnimationSequence, and ammunition when the same
 * gun is bought twice. Time advances by hand through update(1f) calls or by drawn frames. The main
 * looper is idled after each step so that toasts posted to the UI thread have been shown before
 * they are checked.
 */
package zombie.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zombie.lib.Pool;
import zombie.lib.Vector2;
import zombie.mainmenu.GameDriver;
import zombie.mainmenu.HudInventoryItem;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.EventingLoopingAnimationSequence;
import zombie.world.ObjectManager;

/** The game rules that play rests on, run inside a game that MainMenu started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameRulesTest {

    /**
     * made holds every zombie the pool's factory created; this keeps only those still alive.
     */
    private static List<Zombie> alive(List<Zombie> zombies) {
        List<Zombie> result = new ArrayList<Zombie>();
        for (Zombie zombie : zombies) {
            if (zombie.isAlive()) {
                result.add(zombie);
            }
        }
        return result;
    }

    /**
     * One update per second, then the main looper is idled, because toasts reach the UI through
     * runOnUiThread.
     */
    private static void seconds(Orchestrator orchestrator, int seconds) {
        for (int t = 0; t < seconds; t++) {
            orchestrator.update(1f);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orchestratorSpawnsOutOfViewAndEndsRoundsAfterFiveQuietSeconds() {
        GameDriver game = new GameDriver().start();
        // Once drawing is back, a spawner at the camera is in view.
        game.play(5.2f);
        final Core core = game.core();
        final List<Zombie> made = new ArrayList<Zombie>();
        // The factory records each zombie it makes, which lets the test find spawned zombies from
        // outside the Orchestrator.
        Pool<Zombie> pool = new Pool<Zombie>(20, () -> {
            Zombie zombie = new Zombie(core);
            made.add(zombie);
            return zombie;
        });
        ZombieSpawner inView = new ZombieSpawner(new Vector2(core.getCamera().LocationByRef()));
        // Placed 2000 units to the right of the camera, out of view.
        ZombieSpawner outOfView = new ZombieSpawner(new Vector2(core.getCamera().LocationByRef()).Add(2000, 0));

        Orchestrator watched = new Orchestrator(core, Arrays.asList(inView), pool, new ObjectManager(new ArrayList<UpdateableGameObject>()));
        watched.startSpawning();
        seconds(watched, 30);
        // With only an in-view spawner, thirty seconds produce no zombie.
        assertTrue(alive(made).isEmpty());

        Orchestrator orchestrator = new Orchestrator(core, Arrays.asList(inView, outOfView), pool, new ObjectManager(new ArrayList<UpdateableGameObject>()));
        orchestrator.startSpawning();
        seconds(orchestrator, 40);
        List<Zombie> round1 = alive(made);
        // Round 1 yields seven zombies, each standing at the out-of-view spawner's location.
        assertEquals(7, round1.size());
        for (Zombie zombie : round1) {
            assertEquals(outOfView.getLocation(), zombie.getLocation());
        }

        // One zombie left alive holds the round open.
        for (Zombie zombie : round1.subList(1, 7)) {
            zombie.damage(new Vector2(1, 0), 10);
        }
        seconds(orchestrator, 10);
        // Ten seconds with one zombie still alive bring no round-end toast.
        assertFalse(ShadowToast.showedToast("第 1 轮结束!"));
        round1.get(0).damage(new Vector2(1, 0), 10);
        seconds(orchestrator, 5);
        assertFalse(ShadowToast.showedToast("第 1 轮结束!"));
        // The toast appears only on the sixth one-second update after the last kill, not the
        // fifth.
        seconds(orchestrator, 1);
        assertTrue(ShadowToast.showedToast("第 1 轮结束!"));

        // After the interval, round 2 brings three more.
        seconds(orchestrator, 11);
        assertTrue(ShadowToast.showedToast("第 2轮"));
        seconds(orchestrator, 60);
        // Seven from round 1 plus three from round 2 gives ten alive.
        assertEquals(10, alive(made).size());
    }

    @Test
    public void animationEventsFireOnTheFrameTheyName() {
        GameDriver game = new GameDriver().start();
        AnimationLibraryManager.AnimationSequence lunge = game.core().animationLibrary().getSequence("zombie_lunge");
        final int last = lunge.frames.length - 1;
        final int[] shown = new int[1];
        final List<String> fired = new ArrayList<String>();
        EventingLoopingAnimationSequence sequence = new EventingLoopingAnimationSequence(lunge,
                new EventingLoopingAnimationSequence.Event(17, () -> fired.add("17@" + shown[0])),
                new EventingLoopingAnimationSequence.Event(last, () -> fired.add(last + "@" + shown[0])));
        sequence.prepare(0);
        for (shown[0] = 0; shown[0] <= last + 1; shown[0]++) {
            // Samples each frame's midpoint, (n + 0.5) / frameRate, so frame 17 is sampled at 17.5
            // / frameRate and shown names the frame drawn; going to last + 1 wraps into the next
            // loop.
            sequence.getTexture((shown[0] + 0.5f) / lunge.frameRate);
        }
        // Each event fired exactly once, on the frame it names, and not again after the wrap.
        assertEquals(Arrays.asList("17@17", last + "@" + last), fired);
    }

    @Test
    public void firstPurchaseKeepsAGunsRoundsAndARepeatAddsThem() {
        GameDriver game = new GameDriver().start();
        Player player = game.core().getPlayer();
        player.addItem(HudInventoryItem.PISTOL);
        player.addItem(HudInventoryItem.CLAYMORE);
        // A first purchase gives the pistol 75 rounds and the claymore 3; a second pistol purchase
        // adds 75 to entry 0, making 150.
        assertEquals(75, game.items().get(0).getAmmo());
        assertEquals(3, game.items().get(1).getAmmo());
        player.addItem(HudInventoryItem.PISTOL);
        assertEquals(150, game.items().get(0).getAmmo());
    }
}
