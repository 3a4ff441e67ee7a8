package zombie.mainmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import zombie.device.DeviceGLSurfaceView;
import zombie.game.BaseInventoryItem;
import zombie.game.Core;
import zombie.game.HUD;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;

/** Plays MainMenu as its host and its user would: launches it, taps and runs frames on the device stand-in. */
public class GameDriver {
    public final ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
    public final MainMenu activity = controller.get();

    public GameDriver start() {
        activity.findViewById(R.id.startButton).performClick();
        return this;
    }

    /** Starts a game and plays the intro until the shop opens. */
    public Intent toShop() {
        return start().playUntilScreen(30);
    }

    public GLSurfaceView surface() {
        return (GLSurfaceView) activity.findViewById(R.id.glsurfaceview);
    }

    public void frames(int count) {
        DeviceGLSurfaceView.of(surface()).drawFrames(count);
    }

    public void play(float seconds) {
        frames(Math.round(seconds * 1000 / DeviceGLSurfaceView.FRAME_MILLIS));
    }

    public float elapsed() {
        return core().globalElapsedTimeProvider().provide();
    }

    /** The screen the game started last, or null. */
    public Intent nextScreen() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Plays until the game opens a screen, at most the given seconds. */
    public Intent playUntilScreen(float seconds) {
        for (float played = 0; played < seconds; played += DeviceGLSurfaceView.FRAME_MILLIS / 1000f) {
            frames(1);
            Intent screen = nextScreen();
            if (screen != null) {
                return screen;
            }
        }
        throw new AssertionError("no screen opened in " + seconds + " s");
    }

    /** The item menu that the game opened; its till rings with the media info the host gives. */
    public static ItemMenuCreator openShop(Intent shop) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        return Robolectric.buildActivity(ItemMenuCreator.class, shop).setup().get();
    }

    /** A row of the item list, as the list's adapter makes it. */
    public static View row(ItemMenuCreator shop, HudInventoryItem item) {
        ListView list = (ListView) shop.findViewById(R.id.listview_items);
        return list.getAdapter().getView(item.ordinal(), null, list);
    }

    /** Taps an item's buy button; the menu asks, and the positive answer buys. */
    public static void buy(ItemMenuCreator shop, HudInventoryItem item) {
        row(shop, item).findViewById(item.ordinal()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Buys the items in the shop the game opened and comes back to the game. */
    public void buy(Intent shop, HudInventoryItem... items) {
        ItemMenuCreator menu = openShop(shop);
        for (HudInventoryItem item : items) {
            buy(menu, item);
        }
        menu.findViewById(R.id.floating_back).performClick();
        back();
    }

    /** Another screen covered the game and is gone again. */
    public void back() {
        controller.pause();
        controller.resume();
    }

    public HUD hud() {
        return (HUD) core().getHUD();
    }

    /** Touches the screen at a HUD control's place, given in OpenGL coordinates, moved by pixels. */
    public void touch(int action, Vector2 control, float dx, float dy) {
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        float height = activity.getResources().getDisplayMetrics().heightPixels;
        float x = (control.values[0] + 1) / 2 * width + dx;
        float y = height - (control.values[1] + 1) / 2 * height + dy;
        surface().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    public void tap(Vector2 control) {
        touch(MotionEvent.ACTION_DOWN, control, 0, 0);
        frames(1);
        touch(MotionEvent.ACTION_UP, control, 0, 0);
        frames(1);
    }

    /** Holds the joystick pushed by pixels for the given seconds, then lets go. */
    public void steer(float dx, float dy, float seconds) {
        touch(MotionEvent.ACTION_DOWN, hud().getJoyLocationInOpenGLCoordinates(), dx, dy);
        play(seconds);
        touch(MotionEvent.ACTION_UP, hud().getJoyLocationInOpenGLCoordinates(), dx, dy);
        frames(1);
    }

    public Vector2 playerLocation() {
        return core().getPlayer().getLocation();
    }

    @SuppressWarnings("unchecked")
    public List<BaseInventoryItem> items() {
        return (List<BaseInventoryItem>) field(core().getPlayer(), "items");
    }

    /** The game objects of a type that the object manager runs. */
    public <T> List<T> objects(Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (UpdateableGameObject object : (List<UpdateableGameObject>) field(core().objectManager(), "objects")) {
            if (type.isInstance(object)) {
                result.add(type.cast(object));
            }
        }
        return result;
    }

    public Core core() {
        return (Core) field(activity, "core");
    }

    /** A private field of the game's own code, read as the test sees it. */
    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
