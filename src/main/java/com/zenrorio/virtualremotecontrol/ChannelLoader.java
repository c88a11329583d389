/*
 * Fills the shared channel registry from an HTTP response whose body is a JSON array of channel
 * objects, then notifies the registry's observers. Each response resets a fixed set of category
 * lists, files every channel under its translated category and drops categories left empty, so
 * observers see only populated categories.
 */
package com.zenrorio.virtualremotecontrol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelLoader implements ConnectionCallback {
    /**
     * Registry whose cache map is rewritten on every response and whose observers are notified
     * afterwards.
     */
    final ChannelRegistry store;

    ChannelLoader(ChannelRegistry store) {
        this.store = store;
    }

    private void loadChannels(HttpResponse response) {
        // Each preset key gets a fresh empty list, so channels from an earlier response under
        // these keys are discarded; keys match exactly, trailing spaces included.
        store.cache.put("ТВ", new ArrayList<Channel>());
        store.cache.put("Радио", new ArrayList<Channel>());
        store.cache.put("Ручной поиск", new ArrayList<Channel>());
        store.cache.put("Эфирное ТВ", new ArrayList<Channel>());
        store.cache.put("Эфирное Радио", new ArrayList<Channel>());
        store.cache.put("Общероссийские ", new ArrayList<Channel>());
        store.cache.put("Инфоканалы ", new ArrayList<Channel>());
        store.cache.put("Кино/сериалы ", new ArrayList<Channel>());
        store.cache.put("Детские ", new ArrayList<Channel>());
        store.cache.put("Спортивные ", new ArrayList<Channel>());
        store.cache.put("1 HD-мультиплекс ", new ArrayList<Channel>());
        store.cache.put("Музыкальные ", new ArrayList<Channel>());
        store.cache.put("Просветительские ", new ArrayList<Channel>());
        store.cache.put("Информационные ", new ArrayList<Channel>());
        store.cache.put("Развлекательные ", new ArrayList<Channel>());
        store.cache.put("Региональные ", new ArrayList<Channel>());
        store.cache.put("Телемагазины ", new ArrayList<Channel>());
        store.cache.put("Познавательные ", new ArrayList<Channel>());
        store.cache.put("Эротические ", new ArrayList<Channel>());
        store.cache.put("2 DV-мультиплекс ", new ArrayList<Channel>());
        // If parsing fails part way, channels already added stay in the cache and the pruning
        // below is skipped, so empty preset lists remain.
        try {
            JSONArray jChannels = new JSONArray(response.getBody());
            for (int i = 0; i < jChannels.length(); ++i) {
                JSONObject jChannelSource = jChannels.getJSONObject(i);
                // The casts expect channelList and channelName to be JSON strings and
                // channelNumber a JSON integer; only the name is trimmed.
                String jChannelList = (String) jChannelSource.get("channelList");
                String jChannelName = (String) jChannelSource.get("channelName");
                Integer jChannelNumber = (Integer) jChannelSource.get("channelNumber");
                String channelName = jChannelName.trim();
                String translatedCategory = RemoteControlApplication.translateCategory(jChannelList);
                // A category outside the presets gets its own list the first time it appears, and
                // later channels in it join that list.
                if (!store.cache.containsKey(translatedCategory)) {
                    store.cache.put(translatedCategory, new ArrayList<Channel>());
                }
                ((List) store.cache.get(translatedCategory)).add(new Channel(translatedCategory, channelName, jChannelNumber.intValue()));
            }
            // Keys are collected first and removed in a second loop, so the key set is not changed
            // while it is being iterated.
            List<String> emptyKeys = new ArrayList<>();
            for (String key : (Set<String>) store.cache.keySet()) {
                if (((List) store.cache.get(key)).size() == 0) {
                    emptyKeys.add(key);
                }
            }
            for (String key : emptyKeys) {
                store.cache.remove(key);
            }
        } catch (JSONException ex) {

        }
    }

    @Override
    public void onConnected(HttpResponse response) {
        // Observers are notified after every response, including one whose body failed to parse.
        loadChannels(response);
        store.notifyObservers();
    }

    /**
     * A connection failure leaves the registry untouched and notifies no one.
     */
    @Override
    public void onFailed(String error) {
    }
}
