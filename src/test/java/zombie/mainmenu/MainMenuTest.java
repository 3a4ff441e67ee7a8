/*
 * Checks the welcome menu and a game's start through GameDriver: the start button, loading every
 * texture, the intro's timing and its hand-off to the shop, and that pausing holds game time
 * still.
 */
package zombie.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zombie.game.Core;
import zombie.renderer.ResourceBrowserImpl;
import zombie.renderer.TextureLibrary;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {

    @Test
    public void launchShowsTheWelcomeMenu() {
        View start = new GameDriver().activity.findViewById(R.id.startButton);
        assertNotNull(start);
        assertTrue(start.isShown());
    }

    @Test
    public void startButtonStartsAGame() {
        GameDriver game = new GameDriver().start();
        assertTrue(game.surface().isShown());
        game.frames(10);
        // Ten frames must move game time at all before the exact check below.
        float elapsed = game.elapsed();
        assertTrue(elapsed > 0);

        TextureLibrary textures = game.core().textureLibrary();
        // Each resource in the map must load as a texture with a GL name above 0.
        for (int id : ResourceBrowserImpl.getResourceMap().values()) {
            assertTrue(textures.allocateTexture(id).isLoaded());
            assertTrue(textures.allocateTexture(id).getName() > 0);
        }
        game.frames(10);
        // Ten more frames of 16 ms each add exactly 0.16 seconds, within 0.001.
        assertEquals(elapsed + 0.16f, game.elapsed(), 0.001f);
    }

    @Test
    public void introWalksThePlayerToTheShopInTheDark() {
        GameDriver game = new GameDriver().start();
        // At 4.9 seconds the intro's toast is showing and rendering is off; 0.2 seconds later it
        // is on.
        game.play(4.9f);
        assertEquals("在这里我必须生存下来...", ShadowToast.getTextOfLatestToast());
        assertFalse(game.core().renderer().getEnabled());
        game.play(0.2f);
        assertTrue(game.core().renderer().getEnabled());

        // The first screen opened within 20 seconds must be the shop, given 400 as money, with the
        // player below y -280.
        Intent shop = game.playUntilScreen(20);
        assertEquals(ItemMenuCreator.class.getName(), shop.getComponent().getClassName());
        assertEquals(400, shop.getIntExtra("money", -1));
        assertTrue(game.core().getPlayer().getLocation().values[1] < -280);
    }

    @Test
    public void pauseKeepsFramesFromTheGame() {
        GameDriver game = new GameDriver().start();
        game.frames(5);
        float elapsed = game.elapsed();
        // While paused, 20 frames leave game time unchanged; after resume, 5 frames move it on.
        game.controller.pause();
        game.frames(20);
        assertEquals(elapsed, game.elapsed(), 0);
        game.controller.resume();
        game.frames(5);
        assertTrue(game.elapsed() > elapsed);
    }
}
