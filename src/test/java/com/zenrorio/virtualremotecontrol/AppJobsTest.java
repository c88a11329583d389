package com.zenrorio.virtualremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app's jobs, run through its screens against the stand-in receiver from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    RemoteControlApplication app = (RemoteControlApplication) RuntimeEnvironment.getApplication();
    ArrayList<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startReceiver() throws Exception {
        Device.startReceiver();
    }

    @AfterClass
    public static void stopReceiver() throws Exception {
        Device.stopReceiver();
    }

    @Before
    public void phoneOnReceiverNetwork() throws Exception {
        Device.onLoopbackWifi();
        Device.printed.clear();
    }

    @After
    public void closeScreens() {
        // stopping the search screen ends its discovery thread
        for (ActivityController<?> controller : started)
            controller.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller.get();
    }

    void connect() {
        app.connectService(new RemoteEndpoint("Living Room", "127.0.0.1"));
    }

    SharedPreferences stored() {
        return app.getSharedPreferences("serviceInfo", Context.MODE_PRIVATE);
    }

    String toast(int id) {
        return app.getString(id);
    }

    MainActivity mainWithChannels() throws Exception {
        connect();
        MainActivity main = open(MainActivity.class);
        assertTrue(Device.idleUntil(() -> main.menuAdapter.getChildrenCount(1) == 4, 10000));
        return main;
    }

    static boolean discoveryRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().endsWith("MdnsDiscoveryTask")));
    }

    @Test
    public void startOpensSearchScreenOnlyWithoutStoredReceiver() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchServicesActivity.class.getName(), next.getComponent().getClassName());

        stored().edit().putString("serviceName", "Living Room").putString("serviceIp", "127.0.0.1").commit();
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedActivity());
        open(MainActivity.class);
        assertTrue(Device.receiverPrinted("channels sent"));
    }

    /** Sockets of this process on the mDNS port, from /proc. */
    static long mdnsSockets() throws IOException {
        Set<String> inodes = new HashSet<>();
        for (String table : new String[]{"/proc/net/udp", "/proc/net/udp6"})
            for (String line : Files.readAllLines(Paths.get(table))) {
                String[] fields = line.trim().split("\\s+");
                if (fields[1].endsWith(":14E9"))
                    inodes.add("socket:[" + fields[9] + "]");
            }
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return inodes.contains(Files.readSymbolicLink(fd).toString());
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void discoveryListsReceiverAndClickConnects() throws Exception {
        SearchServicesActivity search = open(SearchServicesActivity.class);
        // leaving the screen stops discovery, and coming back starts it again
        started.get(0).pause().stop();
        assertTrue(Device.idleUntil(() -> !discoveryRunning(), 10000));
        started.get(0).restart().resume();
        assertTrue(Device.idleUntil(AppJobsTest::discoveryRunning, 10000));
        ListView list = search.findViewById(R.id.list_services);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0, 20000));
        View row = list.getChildAt(0);
        assertEquals("Living Room", ((TextView) row.findViewById(R.id.service_name)).getText().toString());

        row.performClick();
        assertTrue(search.isFinishing());
        assertEquals("Living Room", stored().getString("serviceName", ""));
        assertEquals("127.0.0.1", stored().getString("serviceIp", ""));

        // services found on the discovery thread reach the shown list on the UI thread only
        ServiceListHolder holder = new ServiceListHolder(search);
        Thread found = new Thread(() -> {
            holder.onServiceFound("Kitchen");
            holder.onServiceFound("Hall");
        });
        found.start();
        found.join();
        // a layout pass that resizes the list before the posted change runs
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
        assertTrue(Device.idleUntil(() -> list.getCount() == 2, 5000));

        closeScreens();
        started.clear();
        assertTrue(Device.idleUntil(() -> !discoveryRunning(), 10000));
        assertEquals(0, mdnsSockets());
    }

    @Test
    public void manualAddressConnectsAndARefusedOneShowsToast() throws Exception {
        SearchServicesActivity search = open(SearchServicesActivity.class);
        search.findViewById(R.id.manual_search).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ip = dialog.findViewById(R.id.ip_view);

        ip.setText("127.0.0.2");
        dialog.findViewById(R.id.edit_ip_btn).performClick();
        assertTrue(Device.idleUntil(() -> toast(R.string.not_connected).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(search.isFinishing());

        ip.setText("127.0.0.1");
        ip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Device.idleUntil(search::isFinishing, 10000));
        assertFalse(dialog.isShowing());
        assertEquals("127.0.0.1", stored().getString("serviceIp", ""));
    }

    @Test
    public void connectedBannerAndDisconnect() {
        connect();
        SearchServicesActivity search = open(SearchServicesActivity.class);
        TextView name = search.findViewById(R.id.connected_receiver_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Living Room", name.getText().toString());

        search.findViewById(R.id.disconnect_btn).performClick();
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.disconnect_btn).getVisibility());
        assertTrue(stored().getAll().isEmpty());
    }

    @Test
    public void backOnSearchScreenWarnsOnlyWithoutReceiver() throws Exception {
        open(SearchServicesActivity.class).onBackPressed();
        assertEquals(toast(R.string.not_connected), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        connect();
        SearchServicesActivity search = open(SearchServicesActivity.class);
        search.onBackPressed();
        Device.idleUntil(() -> false, 2000);
        assertTrue(search.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void wifiOffWarns() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        open(SearchServicesActivity.class);
        assertEquals(toast(R.string.wifi_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keypadKeyIsSentOrShowsNotConnected() throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.remote_button_up).performClick();
        assertEquals(toast(R.string.not_connected), ShadowToast.getTextOfLatestToast());

        connect();
        main.findViewById(R.id.remote_button_up).performClick();
        assertTrue(Device.receiverPrinted("key: Up"));
    }

    @Test
    public void channelFetchFillsTheDrawerWithBundledIcons() throws Exception {
        MainActivity main = mainWithChannels();
        ExpandableListView menu = main.findViewById(R.id.main_menu);
        View row = main.menuAdapter.getChildView(1, 0, false, null, menu);
        assertEquals("ТВ", ((TextView) row.findViewById(R.id.channel_list_name)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.count_channels)).getText().toString());
        ImageView icon = row.findViewById(R.id.channel_list_image);
        assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(new File(app.getExternalCacheDir(), "channellists/Детские.png").isFile());
        // an icon at the top of the zip, outside any folder, is cached too
        ExternalCacheStore cache = new ExternalCacheStore(app);
        cache.saveStream("top.png", new ByteArrayInputStream(new byte[]{7}));
        assertEquals(7, cache.openStream("/top.png").read());

        // without external storage the icon can't be read, and the row falls back to the tv image
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        row = main.menuAdapter.getChildView(1, 0, false, null, menu);
        icon = row.findViewById(R.id.channel_list_image);
        assertEquals(R.drawable.tv, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryOpensItsGridAndAChannelTapSwitches() throws Exception {
        MainActivity main = mainWithChannels();
        Device.openMenu(main);
        Device.tapCategory(main, 1);

        assertEquals("Радио", ((TextView) main.findViewById(R.id.title_channel_category)).getText().toString());
        GridView grid = main.findViewById(R.id.channels_grid_view);
        assertTrue(Device.idleUntil(() -> grid.getChildCount() == 2, 5000));
        grid.getChildAt(1).performClick();
        assertTrue(Device.receiverPrinted("switch: Radio 2 Европа Плюс"));
    }

    /** The action bar's menu, as the window made it with onCreateOptionsMenu. */
    Menu optionsMenu(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Object panel = ReflectionHelpers.callInstanceMethod(main.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    @Test
    public void typedSearchShowsAliasMatches() throws Exception {
        MainActivity main = mainWithChannels();
        SearchView search = (SearchView) optionsMenu(main).findItem(R.id.action_search).getActionView();
        search.setQuery("орт", false);
        Device.idleUntil(() -> false, 200);
        assertEquals("орт", ((TextView) main.findViewById(R.id.title_channel_category)).getText().toString());
        GridView grid = main.findViewById(R.id.channels_grid_view);
        assertTrue(Device.idleUntil(() -> grid.getChildCount() == 1, 5000));
        assertEquals("Первый канал", ((TextView) grid.getChildAt(0).findViewById(R.id.channel_name)).getText().toString());

        Object shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        search.setQuery("", false);
        Device.idleUntil(() -> false, 200);
        assertSame(shown, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void voiceSearchSwitchesToTheMatchedChannel() throws Exception {
        MainActivity main = mainWithChannels();
        optionsMenu(main).performIdentifierAction(R.id.action_voice, 0);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("пятница", "пять")));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertTrue(Device.receiverPrinted("switch: TV 4 Пятница"));
    }

    @Test
    public void receiversItemOpensTheSearchScreen() {
        MainActivity main = open(MainActivity.class);
        shadowOf(app).clearNextStartedActivities();
        optionsMenu(main).performIdentifierAction(R.id.action_receivers, 0);
        assertEquals(SearchServicesActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
