/*
 * Feeds level text to LevelLoader with the factory list Core builds and checks what comes back. A
 * row type that no factory claims fails with its name in the message; single-row objects come back
 * in row order, and the ZOMBIE and PLAYER_START rows fold into one CutsceneDetails placed after
 * them. The shipped level must yield a tile, a menu trigger, several spawners, a cutscene with
 * zombies, and beacons that a PathFinder accepts over the level's walls.
 */
package zombie.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import common.lib.FixedSizeList;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zombie.game.CutsceneDetails;
import zombie.game.MenuTrigger;
import zombie.game.ZombieSpawner;
import zombie.game.factory.BeaconFactory;
import zombie.game.factory.CutsceneFactory;
import zombie.game.factory.MenuTriggerFactory;
import zombie.game.factory.ObjectFactory;
import zombie.game.factory.SpanFactory;
import zombie.game.factory.TexturedQuadFactory;
import zombie.game.factory.ZombieSpawnerFactory;
import zombie.lib.Lists;
import zombie.lib.Util;
import zombie.mainmenu.R;
import zombie.maths.Line;
import zombie.renderer.ResourceBrowserImpl;
import zombie.renderer.TextureLibraryImpl;
import zombie.renderer.openGLRenderer;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PathFinder;
import zombie.world.pathfinding.WorldConnectionInspector;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

    /** The factories Core builds, in its order. */
    private static List<ObjectFactory<?>> factories() {
        // Textures are opened from the application's raw resources by id, using the same resource
        // map the game uses.
        final Resources resources = RuntimeEnvironment.getApplication().getResources();
        TextureLibraryImpl textures = new TextureLibraryImpl(id -> resources.openRawResource(id), ResourceBrowserImpl.getResourceMap());
        return Arrays.asList(new TexturedQuadFactory(textures, new openGLRenderer(null, null)), new SpanFactory(null),
                new BeaconFactory(), new ZombieSpawnerFactory(), new MenuTriggerFactory(null), new CutsceneFactory());
    }

    @Test
    public void unclaimedRowThrowsNamingIt() {
        try {
            // The beacon row is claimed by a factory and the TELEPORTER row by none, so the load
            // must fail and name that type.
            LevelLoader.LoadLevel(Util.stringToInputStream("NAVIGATION_BEACON,1,2\nTELEPORTER,3,4\n"), factories());
            throw new AssertionError("an unclaimed row loaded");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("TELEPORTER"));
        }
    }

    @Test
    public void compoundRowsComeBackAsOneCutsceneAfterTheSingleObjects() {
        // Five rows give three objects: the beacon and the spawner in row order, then one cutscene
        // holding the player start at (5,6) and both zombie spots, the second being (3,4).
        List<Object> objects = LevelLoader.LoadLevel(Util.stringToInputStream(
                "ZOMBIE,1,2\nNAVIGATION_BEACON,0,0\nPLAYER_START,5,6\nZOMBIE,3,4\nZOMBIE_SPAWNER,7,8\n"), factories());
        assertEquals(3, objects.size());
        assertTrue(objects.get(0) instanceof Beacon);
        assertTrue(objects.get(1) instanceof ZombieSpawner);
        CutsceneDetails cutscene = (CutsceneDetails) objects.get(2);
        assertEquals(5, cutscene.playerStartLocation.values[0], 0);
        assertEquals(2, cutscene.zombieLocations.size());
        assertEquals(3, cutscene.zombieLocations.get(1).values[0], 0);
    }

    @Test
    public void shippedLevelLoadsAndItsBeaconsMakeAPathFinder() {
        InputStream level = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.level);
        List<Object> objects = LevelLoader.LoadLevel(level, factories());

        // Exactly one tile and one menu trigger, more than one spawner, and a cutscene with at
        // least one zombie.
        assertEquals(1, Lists.filter(LevelTile.class, objects).size());
        assertEquals(1, Lists.filter(MenuTrigger.class, objects).size());
        assertTrue(Lists.filter(ZombieSpawner.class, objects).size() > 1);
        assertTrue(Lists.filter(CutsceneDetails.class, objects).get(0).zombieLocations.size() > 0);
        // The level's Line objects form the World; building the PathFinder over its beacons must
        // not throw.
        World world = new World(Lists.filter(Line.class, objects));
        new PathFinder(new FixedSizeList<Beacon>(Lists.filter(Beacon.class, objects)), new WorldConnectionInspector(world));
    }
}
