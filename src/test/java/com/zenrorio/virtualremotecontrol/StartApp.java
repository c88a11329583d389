/*
 * Runs the app end to end in Robolectric against the receiver process. MainActivity starts and
 * launches SearchServicesActivity, whose list fills from discovery; picking the first service
 * returns to MainActivity, which fills its menu, opens a category and taps its first channel. Each
 * screen's texts are printed and its image is saved under target. The receiver is stopped in
 * finally, so its ports are freed even when a step throws.
 */
package com.zenrorio.virtualremotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launcher, not a test (surefire's default run skips this name): runs the app in Robolectric with
 * the stand-in receiver, as a phone on its network would, and does what a user first does: picks
 * the receiver, presses a key, opens a category and switches to its first channel.
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.startReceiver();
        try {
            Device.onLoopbackWifi();
            ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = mainController.get();
            // Robolectric only records started activities, so the search screen is built from the
            // recorded intent. Main is then paused and stopped, as a covered activity would be.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            mainController.pause().stop();
            ActivityController<SearchServicesActivity> searchController =
                    Robolectric.buildActivity(SearchServicesActivity.class, next).setup();
            SearchServicesActivity search = searchController.get();
            ListView list = search.findViewById(R.id.list_services);
            // Waits up to 20 s for discovery. With no service found, the run ends after the
            // screenshot without failing.
            Device.idleUntil(() -> list.getChildCount() > 0, 20000);
            show(search, "search-screen.png");
            if (list.getChildCount() == 0)
                return;
            list.getChildAt(0).performClick();
            searchController.pause().stop().destroy();
            // Main restarts and resumes, as it would when the search screen finishes.
            mainController.restart().resume();
            Device.idleUntil(() -> main.menuAdapter.getChildrenCount(1) > 0, 10000);
            main.findViewById(R.id.remote_button_ok).performClick();
            Device.openMenu(main);
            show(main, "main-menu.png");
            Device.tapCategory(main, 0);
            Device.idleUntil(() -> main.findViewById(R.id.channels_grid_view) != null
                    && ((GridView) main.findViewById(R.id.channels_grid_view)).getChildCount() > 0, 5000);
            show(main, "channels-screen.png");
            ((GridView) main.findViewById(R.id.channels_grid_view)).getChildAt(0).performClick();
            // The condition is never true, so this always waits the full 2 s. That gives the
            // switch request time to reach the receiver, and its output time to be echoed, before
            // stopReceiver.
            Device.idleUntil(() -> false, 2000);
        } finally {
            Device.stopReceiver();
        }
    }

    static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("--- " + activity.getClass().getSimpleName() + " shows:\n" + Device.screenText(root));
        Device.savePng(root, png);
        System.out.println("--- saved target/" + png);
    }
}
