/*
 * Robolectric tests of rules that need no screen: IpAddressFilter's refusals, category
 * translation, ChannelLoader filling the application's ChannelRegistry, ChannelIndex search,
 * HttpRequestTask's callbacks against a local HTTP server, and RemoteEndpoint's URL. Loader input
 * goes straight to onConnected, so only the HTTP test needs Device.onLoopbackWifi.
 */
package com.zenrorio.virtualremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.SpannedString;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Left without its closing bracket, so each test appends either "]" or a broken entry and "]".
     * The first name is padded to check trimming.
     */
    static final String CHANNELS = "[{\"channelList\":\"TV\",\"channelName\":\" Россия 1 \",\"channelNumber\":2},"
            + "{\"channelList\":\"TV\",\"channelName\":\"Россия 24\",\"channelNumber\":6},"
            + "{\"channelList\":\"TV\",\"channelName\":\"Первый канал\",\"channelNumber\":1},"
            + "{\"channelList\":\"Sport\",\"channelName\":\"Матч\",\"channelNumber\":1}";

    /**
     * Robolectric builds the application named in the manifest, so this cast holds only while that
     * class is RemoteControlApplication.
     */
    RemoteControlApplication app = (RemoteControlApplication) RuntimeEnvironment.getApplication();

    /** Text after typing source at the end of dest, or null where the filter refuses it. */
    static String typed(String dest, String source) {
        CharSequence out = new IpAddressFilter(null).filter(source, 0, source.length(),
                new SpannedString(dest), dest.length(), dest.length());
        // InputFilter returns null to accept the source as typed, an empty result to refuse it,
        // and otherwise a replacement. typed maps refusal to null, so "192.168.1" plus "." gives
        // "192.168.1.".
        return out == null ? dest + source : out.length() == 0 ? null : dest + out;
    }

    @Test
    public void ipAddressFilterKeepsPartialDottedQuads() {
        assertEquals("192.168.1.", typed("192.168.1", "."));
        assertNull(typed("192.168.", "256"));
        assertNull(typed("1.2.3.4", ".5"));
        assertNull(typed("1.2", "a"));
        // a deletion passes unchecked
        assertNull(new IpAddressFilter(null).filter("", 0, 0, new SpannedString("1.2.3"), 1, 2));
    }

    @Test
    public void translateCategoryWorksBothWaysAndKeepsUnknownNames() {
        assertEquals("Эфирное ТВ", RemoteControlApplication.translateCategory("Terrestrial TV"));
        assertEquals("Radio", RemoteControlApplication.translateCategory("Радио"));
        assertEquals("Sport", RemoteControlApplication.translateCategory("Sport"));
    }

    @Test
    public void channelLoaderTrimsNamesAndDropsEmptyCategories() {
        ChannelRegistry store = app.getChannelStore();
        new ChannelLoader(store).onConnected(new HttpResponse(200, CHANNELS + "]"));
        // After a complete load only categories that have channels are keys, and the data's "TV"
        // is stored under its translation.
        assertEquals(Arrays.asList("ТВ", "Sport"), store.getKeys());
        assertEquals("Россия 1", ((Channel) store.getChannels("ТВ").get(0)).getName());

        // a broken entry stops the load: what came before it stays, and so do the seeded lists
        new ChannelLoader(store).onConnected(new HttpResponse(200, CHANNELS + ",{\"channelList\":\"TV\"}]"));
        // Unlike a complete load, this one leaves the empty seeded categories among the keys. The
        // TV count is 3, not 6, so each load starts again from the seeded lists rather than adding
        // to the last result.
        assertEquals(21, store.getKeys().size());
        assertEquals(3, store.sizeOf("ТВ"));
        assertEquals(0, store.sizeOf("Радио"));
    }

    static List<String> names(ChannelItem item) {
        List<String> names = new ArrayList<>();
        for (Object c : item.channels)
            names.add(((Channel) c).getName());
        // Sorted so the asserts do not depend on the order in which ChannelIndex returns channels.
        names.sort(null);
        return names;
    }

    @Test
    public void channelIndexMatchesSubstringsAndAliases() {
        new ChannelLoader(app.getChannelStore()).onConnected(new HttpResponse(200, CHANNELS + "]"));
        ChannelIndex index = new ChannelIndex(app);
        // Matching ignores case, and only TV channels are searched.
        List<ChannelItem> items = index.buildItems(Arrays.asList("РОССИЯ", "Орт", "матч"));
        // "россия" is an alias of Россия 1 and a substring of both; "орт" is only an alias; "матч"
        // is not a TV channel
        assertEquals(5, items.size());
        assertEquals(Arrays.asList("Россия 1"), names(items.get(0)));
        assertEquals(Arrays.asList("Россия 1", "Россия 24"), names(items.get(1)));
        assertEquals(Arrays.asList("Первый канал"), names(items.get(2)));
        assertEquals(0, items.get(3).channels.size() + items.get(4).channels.size());
    }

    /**
     * Records whichever callback fires. String.valueOf turns a null reason into "null", so the
     * waits below still see a failure.
     */
    static class Outcome implements ConnectionCallback {
        String failure;
        HttpResponse response;

        public void onConnected(HttpResponse response) {
            this.response = response;
        }

        public void onFailed(String reason) {
            failure = String.valueOf(reason);
        }
    }

    @Test
    public void httpRequestTaskFailsOnErrorAnswersAndWithoutNetwork() throws Exception {
        Device.onLoopbackWifi();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Length -1 sends no body; /ok answers 200 and every other path answers 400.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 400, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            Outcome ok = new Outcome();
            Outcome bad = new Outcome();
            new HttpRequestTask(app, url + "/ok", HttpMethod.GET, ok).execute();
            new HttpRequestTask(app, url + "/bad", HttpMethod.GET, bad).execute();
            // A 400 answer reaches onFailed, not onConnected. idleUntil runs the main looper so
            // that callbacks posted there can arrive.
            assertTrue(Device.idleUntil(() -> ok.response != null && bad.failure != null, 10000));

            // The server stays up, so the offline failure comes from the network check, not from
            // an answer.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            Outcome offline = new Outcome();
            new HttpRequestTask(app, url + "/ok", HttpMethod.GET, offline).execute();
            assertTrue(Device.idleUntil(() -> offline.failure != null, 10000));
            assertEquals("No connection", offline.failure);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void endpointFromDiscoveryDropsTheSlashOfTheAddress() {
        // The leading slash is what InetAddress.toString gives with no host name. The port is
        // fixed at 50000, not taken from discovery.
        RemoteEndpoint endpoint = new RemoteEndpoint(new DiscoveredService("Living Room", "/127.0.0.1"));
        assertEquals("http://127.0.0.1:50000", endpoint.getUrl());
        assertEquals("Living Room", endpoint.getName());
    }
}
