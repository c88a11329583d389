package com.zenrorio.virtualremotecontrol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Менеджер сервиса
 */
public class RemoteControlApplication extends Application {

    /**
     * Name of the preferences file that stores the last connected service. connectService writes
     * it, disconnectService clears it and onCreate reads it.
     */
    private static String prefsName = "serviceInfo";

    /**
     * Переводит названия категорий, используемых сервисом
     * @param category Название категории
     * @return Название категории, но на другом языке
     */
    public static String translateCategory(String category){
        // The table works both ways: each English name maps to its Russian name and back, so
        // translating twice returns the input. For example "TV" gives "ТВ", "ТВ" gives "TV" and
        // "Sport" gives "Sport". The map is rebuilt on every call.
        HashMap<String, String> translation = new HashMap<>();

        translation.put("TV", "ТВ");
        translation.put("ТВ", "TV");
        translation.put("Radio", "Радио");
        translation.put("Радио", "Radio");
        translation.put("Other", "Ручной поиск");
        translation.put("Ручной поиск", "Other");
        translation.put("Terrestrial TV", "Эфирное ТВ");
        translation.put("Эфирное ТВ", "Terrestrial TV");
        translation.put("Terrestrial Radio", "Эфирное Радио");
        translation.put("Эфирное Радио", "Terrestrial Radio");

        // Names missing from the table are returned unchanged.
        if (translation.keySet().contains(category)){
            return translation.get(category);
        }
        return category;
    }

    private IconRepository assetStore;
    private MdnsDiscovery discoveryManager;

    private RemoteEndpoint currentService; // Сервис, к которому мы сейчас подключены
    private ChannelRegistry channelStore; // Каналы сервиса

    private DiscoveryCallback connectionListener; // Обратный вызов

    /**
     * Убеждается, что приложение подключено к сервису
     * @param callback Обратный вызов, если не подключено
     * @return Подключено или нет
     */
    private boolean ensureConnected(ConnectionCallback callback){
        // With no service the callback fails with an empty message and no request is sent. Callers
        // must check the return value before using currentService.
        if (currentService != null){
            return true;
        } else {
            callback.onFailed("");
        }
        return false;
    }

    /**
     * Возвращает поисковик сервиса
     * @return Поисковик серисов
     */
    public MdnsDiscovery getDiscoveryManager() {
        return discoveryManager;
    }

    /**
     * Подключает приложение к сервису
     * @param service Сервис
     */
    public void connectService(RemoteEndpoint service){
        // The previous service's channels are dropped before the listener hears about the new one.
        // commit writes synchronously, so the next onCreate restores this service.
        currentService = service;
        channelStore.reset();
        if (connectionListener != null)
            connectionListener.onServiceFound(service.getName());
        SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("serviceName", service.getName());
        editor.putString("serviceIp", service.getAddress());
        editor.commit();
    }

    /**
     * Запрашивает данные по каналам
     * @param callback Обратный вызов
     */
    public void fetchChannels(ConnectionCallback callback){
        if (ensureConnected(callback)) {
            HttpRequestTask channelsReq = new HttpRequestTask(getApplicationContext(), currentService.getUrl() + "/channels", HttpMethod.GET, callback);
            channelsReq.execute();
        }
    }

    /**
     * Устанавливает обратный вызов на подключения
     * @param listener Обратный вызов
     */
    public void setConnectionListener(DiscoveryCallback listener){
        this.connectionListener = listener;
        // A listener set after a connection is told about the current service at once, so it does
        // not miss a connection made earlier.
        if (currentService != null)
            listener.onServiceFound(currentService.getName());
    }

    /**
     * Запрашивает установку текущего канала
     * @param channelListName Категория канала
     * @param ltn Номер канала
     * @param callback Обратный вызов
     */
    public void setCurrentChannel(String channelListName, int ltn, ConnectionCallback callback){
        if (!ensureConnected(callback)) {
            return;
        }
        // On a JSONException no request is sent and the callback is never called. Example body:
        // {"channelList":"TV","channelNumber":5}.
        try {
            JSONObject body = new JSONObject();
            body.put("channelList", channelListName);
            body.put("channelNumber", ltn);
            HttpRequestTask task = new HttpRequestTask(getApplicationContext(), currentService.getUrl() + "/channels/current", HttpMethod.PUT, body.toString().getBytes(), callback);
            task.execute();
        } catch (JSONException ignored){
        }
    }

    /**
     * Отправляет ключ, нажатый на ПДУ
     * @param key Ключ
     * @param callback Обратный вызов
     */
    public void sendKey(String key, ConnectionCallback callback){
        if (ensureConnected(callback)) {
            // The body is the key as a JSON string literal, quotes included, e.g. OK becomes "OK".
            HttpRequestTask task = new HttpRequestTask(getApplicationContext(), currentService.getUrl() + "/keys", HttpMethod.POST, JSONObject.quote(key).getBytes(), callback);
            task.execute();
        }
    }

    /**
     * Возвращает хранилище каналов
     * @return Хранилище каналов
     */
    public ChannelRegistry getChannelStore() {
        return channelStore;
    }

    /**
     * Возвращает иконку к каналу
     * @param path Путь
     * @return Иконка
     * @throws FileNotFoundException
     */
    public InputStream openAsset(String path) throws FileNotFoundException{
        return assetStore.openIcon(path);
    }

    /**
     * Проверяет, подключен ли сервис
     * @param callback Обратный вызов
     */
    public void pingService(ConnectionCallback callback){
        // Fails with "ERROR" when not connected, unlike ensureConnected, which passes an empty
        // message.
        if (currentService == null)
            callback.onFailed("ERROR");
        else
            pingUrl(currentService.getUrl(), callback);
    }

    /**
     * Проверяет, отвечает ли сервис на данном URL
     * @param url Адрес сервиса
     * @param callback Обратный вызов
     */
    public void pingUrl(String url, ConnectionCallback callback){
        // Sends OPTIONS to url + "/ping". It does not need an established connection, so it can
        // test an address before connecting.
        HttpRequestTask task = new HttpRequestTask(getApplicationContext(), url + "/ping", HttpMethod.OPTIONS, callback);
        task.execute();
    }

    /**
     * Отключается от сервиса, удаляет каналы
     */
    public void disconnectService(){
        currentService = null;
        channelStore.reset();
        if (connectionListener != null)
            connectionListener.onServicesChanged();
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears the whole file, so the next onCreate opens the search screen.
        editor.clear();
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        assetStore = new IconRepository(getApplicationContext());
        discoveryManager = new MdnsDiscovery(getApplicationContext());
        channelStore = new ChannelRegistry(getApplicationContext());

        SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String serviceName = preferences.getString("serviceName", "");
        String serviceIp = preferences.getString("serviceIp", "");
        // Both name and address must be stored. If either is empty the search screen is opened. An
        // Application context has no task, so FLAG_ACTIVITY_NEW_TASK is required.
        currentService = null;
        if (serviceName.equals("") || serviceIp.equals("")){
            Intent searchServicesIntent = new Intent(getApplicationContext(), SearchServicesActivity.class);
            searchServicesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(searchServicesIntent);
        } else {
            // Restoring goes through connectService without a ping, so a stored service counts as
            // connected even if it no longer answers.
            RemoteEndpoint lastService = new RemoteEndpoint(serviceName, serviceIp);
            connectService(lastService);
        }
    }
}
