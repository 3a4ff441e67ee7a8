/*
 * Plays the game end to end through a GameDriver on an 800 by 480 landscape screen, then checks
 * results through the game's getters or, where none exist, through private fields read by name.
 * Most tests open the shop and go back, then steer, tap HUD buttons and run frames or seconds of
 * play before asserting. The two helpers spawn zombies through the orchestrator at an exact spot
 * and read their health, so a test can place a foe instead of waiting for a round to bring one.
 */
package zombie.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zombie.game.BaseInventoryItem;
import zombie.game.Claymore;
import zombie.game.Explosion;
import zombie.game.Zombie;
import zombie.game.ZombieSpawner;
import zombie.lib.Vector2;

/** Each part of the game played as a user would, through MainMenu on a landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameplayTest {

    /** Spawns a zombie through the game's own orchestrator and finds it. */
    private static Zombie spawn(GameDriver game, Vector2 at, int health) {
        // The third argument is passed as the game takes it; one frame then runs so the new zombie
        // shows up among the game's objects before the search.
        game.core().getOrchestrator().doSpawn(at, health, 1f);
        game.frames(1);
        for (Zombie zombie : game.objects(Zombie.class)) {
            // Any zombie within 2 units of the spot counts (squared distance under 4), since the
            // frame may already have moved it; the first match is returned.
            if (Vector2.distanceSquared(zombie.getLocationByRef(), at) < 4) {
                return zombie;
            }
        }
        // Failing here keeps a later assert from hitting a null zombie.
        throw new AssertionError("no zombie spawned at " + at);
    }

    private static float health(Zombie zombie) {
        // health is private and read by reflection; the cast expects the field to hold a float.
        return (Float) GameDriver.field(zombie, "health");
    }

    @Test
    public void joystickMovesThePlayerAndWallsStopHim() {
        GameDriver game = new GameDriver();
        game.toShop();
        game.back();
        Vector2 start = game.playerLocation();
        // One second of full right stick must move the player over 40 units in x and leave y
        // within 5 of where it was.
        game.steer(100, 0, 1);
        Vector2 moved = game.playerLocation();
        assertTrue(moved.values[0] - start.values[0] > 40);
        assertEquals(start.values[1], moved.values[1], 5);

        // Down, into the floor's bottom wall at y -375.
        game.steer(0, 100, 4);
        float y = game.playerLocation().values[1];
        // The player must end above the wall's line at -375 but within 45 units of it.
        assertTrue("stopped at " + y, y > -375 && y < -330);
    }

    @Test
    public void shopSellsWhatTheFundsCoverAndTheGameHandsItOver() {
        GameDriver game = new GameDriver();
        ItemMenuCreator shop = GameDriver.openShop(game.toShop());
        // Each row shows the item's name, price and rounds from the enum, and a row is enabled
        // only if the item costs at most the starting 400; the enabled view is found by the item's
        // ordinal as its id.
        for (HudInventoryItem item : HudInventoryItem.values()) {
            View row = GameDriver.row(shop, item);
            assertEquals(item.getName(), ((TextView) row.findViewById(R.id.item_name)).getText().toString());
            assertEquals("价格:$" + item.getCost(), ((TextView) row.findViewById(R.id.item_cost)).getText().toString());
            assertEquals("能用 " + item.getPurchaseRounds() + " 次", ((TextView) row.findViewById(R.id.item_rounds)).getText().toString());
            assertEquals(item.getCost() <= 400, row.findViewById(item.ordinal()).isEnabled());
        }

        // Clicking the pistol row's buy view only asks first, as the dialog title with the price
        // of 400 shows.
        GameDriver.row(shop, HudInventoryItem.PISTOL).findViewById(0).performClick();
        assertEquals("购买 M1911 需要 $400?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The purchase spends all 400, so funds read 0 and the pistol's buy view turns off.
        GameDriver.buy(shop, HudInventoryItem.PISTOL);
        assertEquals("可用资金:$0", ((TextView) shop.findViewById(R.id.available_funds)).getText().toString());
        assertFalse(GameDriver.row(shop, HudInventoryItem.PISTOL).findViewById(0).isEnabled());

        // Leaving the shop and running one frame of play must hand the purchase to the core:
        // balance 0 and a single item holding 75 rounds.
        shop.findViewById(R.id.floating_back).performClick();
        game.back();
        game.frames(1);
        assertEquals(0, game.core().getBalance());
        List<BaseInventoryItem> items = game.items();
        assertEquals(1, items.size());
        assertEquals(75, items.get(0).getAmmo());
    }

    @Test
    public void pistolShootsZombiesForMoneyAndLeavesWhenEmpty() {
        GameDriver game = new GameDriver();
        game.buy(game.toShop(), HudInventoryItem.PISTOL);
        // A brief steer right, so the shots fired later head toward +x, where the zombie is placed
        // 80 units away with 2 health.
        game.steer(100, 0, 0.05f);
        Zombie zombie = spawn(game, game.playerLocation().Add(80, 0), 2);
        BaseInventoryItem pistol = game.items().get(0);

        // B is tapped and half a second played before the first A tap; the trackball test takes
        // the same steps before it fires.
        game.tap(game.hud().getBLocationInOpenGLCoordinates());
        game.play(0.5f);
        game.tap(game.hud().getALocationInOpenGLCoordinates());
        // One shot takes the zombie from 2 health to 1 and pays 8.
        assertEquals(1, health(zombie), 0);
        assertEquals(8, game.core().getBalance());
        game.play(0.2f);
        game.tap(game.hud().getALocationInOpenGLCoordinates());
        assertFalse(zombie.isAlive());
        assertEquals("DEAD", GameDriver.field(zombie, "state").toString());
        // The second shot pays 8 more and the kill adds 50, so 8 + 8 + 50 = 66; two shots leave 75
        // - 2 = 73 rounds.
        assertEquals(8 + 8 + 50, game.core().getBalance());
        assertEquals(73, pistol.getAmmo());

        // Fires every 8 frames until the rounds run out; the limit of 100 shots ends the loop even
        // if the count never reaches 0.
        for (int shot = 0; shot < 100 && pistol.getAmmo() > 0; shot++) {
            game.tap(game.hud().getALocationInOpenGLCoordinates());
            game.frames(8);
        }
        assertEquals(0, pistol.getAmmo());
        // A second after running dry, the empty pistol is gone from the inventory.
        game.play(1);
        assertTrue(game.items().isEmpty());
    }

    @Test
    public void claymoreLaidWithTwoCrouchesBlowsUpUnderAZombie() {
        GameDriver game = new GameDriver().start();
        // 200 is added to the intro's funds before the first screen opened within 30 seconds, the
        // shop, is used to buy the claymore.
        game.core().addUSD(200);
        game.buy(game.playUntilScreen(30), HudInventoryItem.CLAYMORE);
        Vector2 base = game.playerLocation();
        // Two presses of A, each followed by 1.5 seconds of play and with a short walk between,
        // must leave one claymore in the world and 2 uses left.
        game.tap(game.hud().getALocationInOpenGLCoordinates());
        game.play(1.5f);
        game.steer(100, 0, 0.6f);
        game.tap(game.hud().getALocationInOpenGLCoordinates());
        game.play(1.5f);
        assertEquals(1, game.objects(Claymore.class).size());
        assertEquals(2, game.items().get(0).getAmmo());

        // A 30-health zombie spawned 20 units right of the player's first spot sets the claymore
        // off within 0.6 seconds: it is left with 5 health, one Explosion appears and the claymore
        // is gone.
        Zombie zombie = spawn(game, base.Add(20, 0), 30);
        game.play(0.6f);
        assertEquals(5, health(zombie), 0);
        assertEquals(1, game.objects(Explosion.class).size());
        assertTrue(game.objects(Claymore.class).isEmpty());
    }

    @Test
    public void roundsSpawnOutOfViewAndEndWhenTheZombiesAreDead() {
        GameDriver game = new GameDriver().start();
        game.frames(1);
        // spawnPoints is private and read by reflection, so each zombie's first location can be
        // matched to a spawner.
        ZombieSpawner[] spawners = (ZombieSpawner[]) GameDriver.field(game.core().getOrchestrator(), "spawnPoints");
        // The intro's zombies count toward round 1's seven.
        Set<Zombie> seen = new HashSet<Zombie>(game.objects(Zombie.class));
        Map<Zombie, Vector2> spawnedAt = new HashMap<Zombie, Vector2>();
        // Runs up to 3000 frames, until seven distinct zombies have been seen; each new one must
        // sit exactly on some spawner whose bounds are out of view.
        for (int frame = 0; frame < 3000 && seen.size() < 7; frame++) {
            game.frames(1);
            for (Zombie zombie : game.objects(Zombie.class)) {
                if (seen.add(zombie)) {
                    ZombieSpawner at = null;
                    for (ZombieSpawner spawner : spawners) {
                        if (spawner.getLocation().equals(zombie.getLocation())) {
                            at = spawner;
                        }
                    }
                    assertNotNull("spawned off a spawner", at);
                    assertFalse("spawned in view", game.core().isVisible(at.getBoundaries()));
                    spawnedAt.put(zombie, zombie.getLocation());
                }
            }
        }
        assertEquals(7, seen.size());
        // Each walks its path toward the player, who waits at the shop.
        game.play(15);
        Vector2 player = game.playerLocation();
        for (Map.Entry<Zombie, Vector2> e : spawnedAt.entrySet()) {
            assertTrue(Vector2.distanceSquared(e.getKey().getLocationByRef(), player) < Vector2.distanceSquared(e.getValue(), player));
        }

        // Ten damage is dealt to every zombie; the round-end toast must follow within 5.3 seconds
        // and the next round's toast within a further 10.3.
        for (Zombie zombie : game.objects(Zombie.class)) {
            zombie.damage(new Vector2(1, 0), 10);
        }
        game.play(5.3f);
        assertTrue(ShadowToast.showedToast("第 1 轮结束!"));
        game.play(10.3f);
        assertTrue(ShadowToast.showedToast("第 2轮"));
    }

    @Test
    public void twoWoundsEndTheGame() throws Exception {
        GameDriver game = new GameDriver();
        game.toShop();
        game.back();
        // The game thread is read from the core before the core goes away, so the test can check
        // that it stops.
        Thread thread = (Thread) GameDriver.field(game.core(), "thread");
        // A 100-health zombie 20 units from the player is left alone for up to 1000 frames; the
        // loop ends as soon as core() returns null.
        spawn(game, game.playerLocation().Add(20, 0), 100);
        for (int frame = 0; frame < 1000 && game.core() != null; frame++) {
            game.frames(1);
        }
        assertNull(game.core());
        // Joining with a 5 second limit before checking isAlive keeps a stuck thread from hanging
        // the run.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals("你坚持了 0 轮", ShadowToast.getTextOfLatestToast());
        assertTrue(game.activity.findViewById(R.id.startButton).isShown());
    }

    @Test
    public void trackballPressFiresLikeA() {
        GameDriver game = new GameDriver();
        game.buy(game.toShop(), HudInventoryItem.PISTOL);
        game.steer(100, 0, 0.05f);
        game.tap(game.hud().getBLocationInOpenGLCoordinates());
        game.play(0.5f);
        BaseInventoryItem pistol = game.items().get(0);
        // A trackball press and release, each followed by a frame, fire one shot, taking the
        // pistol from 75 rounds to 74.
        game.activity.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        game.frames(1);
        game.activity.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        game.frames(1);
        assertEquals(74, pistol.getAmmo());
    }
}
