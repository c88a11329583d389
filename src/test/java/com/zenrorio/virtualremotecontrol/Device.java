/*
 * Sets up the Robolectric device and a separate receiver process for the tests and the StartApp
 * launcher. onLoopbackWifi makes the shadow network services report connected Wi-Fi on the
 * loopback address, where the receiver listens. startReceiver launches stubs/Receiver.java in a
 * child JVM, and a daemon thread copies that process's output into printed, which receiverPrinted
 * polls. idleUntil is the common wait: it runs the main looper in 20 ms steps while other threads
 * do their work.
 */
package com.zenrorio.virtualremotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Sets the device state a phone on the receiver's network would have, runs the stand-in receiver
 * from stubs/, and waits on the main looper. Shared by the tests and the StartApp launcher.
 */
class Device {

    static Process receiver;
    /**
     * Appended by the reader thread while tests scan it, and never emptied, so a line from an
     * earlier receiver in this JVM also matches.
     */
    static final List<String> printed = new CopyOnWriteArrayList<>();

    static void onLoopbackWifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts stubs/Receiver.java and waits until it serves; its lines are echoed and kept. */
    static void startReceiver() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Merged stderr lets the one reader see the receiver's exceptions too.
        receiver = new ProcessBuilder(java, "stubs/Receiver.java").redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(receiver.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("[receiver] " + line);
                    printed.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Waits up to 60 s for the startup line, which begins with "receiver", or until the
        // process dies (say, port 50000 is taken), and returns without error either way.
        long end = System.currentTimeMillis() + 60000;
        while (!printed.stream().anyMatch(l -> l.startsWith("receiver")) && receiver.isAlive()
                && System.currentTimeMillis() < end)
            Thread.sleep(50);
    }

    static void stopReceiver() throws Exception {
        receiver.destroy();
        receiver.waitFor();
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The looper clock moves 20 ms per round whatever the wall time, and the real sleep lets
        // HTTP and receiver threads progress. The condition is checked again on return, so millis
        // 0 still runs one round.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end)
                return condition.getAsBoolean();
            Thread.sleep(20);
        }
    }

    /**
     * Lets a drawer animation end. The drawer moves in computeScroll, which a frame calls, and
     * Robolectric draws no frames by itself.
     */
    static void settle(View drawer) {
        // One virtual second outlasts the drawer animation, so the single computeScroll finds its
        // scroller done and puts the drawer at its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer with the channel categories unfolded, as a swipe and a tap would. */
    static void openMenu(android.app.Activity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        ((ExpandableListView) main.findViewById(R.id.main_menu)).expandGroup(1);
        settle(main.findViewById(R.id.drawer_layout));
    }

    /** Taps a category in the open drawer and lets the drawer close. */
    static void tapCategory(android.app.Activity main, int category) {
        ExpandableListView menu = main.findViewById(R.id.main_menu);
        // Flat positions count group rows and expanded child rows together: with group 0
        // collapsed, child 0 of group 1 is at 2. getChildAt indexes only the views on screen,
        // hence the subtraction.
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, category));
        menu.performItemClick(menu.getChildAt(flat - menu.getFirstVisiblePosition()), flat, 0);
        settle(main.findViewById(R.id.drawer_layout));
    }

    static boolean receiverPrinted(String line) throws InterruptedException {
        // Exact whole-line match, unlike the prefix test in startReceiver.
        return idleUntil(() -> printed.contains(line), 10000);
    }

    /** The texts of the visible text views under a view, in order. */
    static String screenText(View view) {
        // INVISIBLE and GONE both prune the whole subtree. Buttons are TextViews, so their labels
        // count, in child index order.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    static void savePng(View root, String name) throws Exception {
        // A view not yet laid out has zero size, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target must already exist, as a Maven build
        // leaves it.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
