/*
 * Runs one HTTP request off the main thread and reports the outcome to a ConnectionCallback.
 * doInBackground calls request, which checks for an active network, opens the connection, writes
 * the body for POST and PUT, and reads the reply as UTF-8 text. The outcome is kept in the
 * response, failed and errorMessage fields rather than in AsyncTask's result type. onPostExecute
 * then calls deliverResult on the main thread, which calls onFailed or onConnected.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// Представляет собой одиночный API-запрос
class HttpRequestTask extends AsyncTask<Void, Void, Void> {

    // Тайм-аут соединения, 3 и 15 секунд
    private static int connectTimeout = 3000;
    private static int readTimeout = 15000;

    private HttpResponse response;
    private String errorMessage;

    private URL url;
    private HttpMethod method;
    private byte[] body;

    private Context context;
    private boolean failed; // Запрос завершился неудачей

    private ConnectionCallback callback; // Обратный вызов

    HttpRequestTask(Context context, String url, HttpMethod method, ConnectionCallback callback) {
        this.context = context;
        this.method = method;
        this.failed = false;
        this.callback = callback;

        try {
            this.url = new URL(url);
        } catch (MalformedURLException ignored) {
            // A malformed URL reports failure at once with an empty message and leaves url null.
            this.callback.onFailed("");
        }
    }

    HttpRequestTask(Context context, String url, HttpMethod method, byte[] body, ConnectionCallback callback) {
        this(context, url, method, callback);
        this.body = body;
    }

    protected Void request(Void... voids) {
        HttpURLConnection connection = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                // errorMessage is set only here, so every other failure reaches onFailed with
                // null.
                errorMessage = "No connection";
                throw new Exception();
            }

            connection = (HttpURLConnection) url.openConnection();

            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.setRequestMethod(method.toString());
            connection.setDoInput(true);

            // GET and OPTIONS send no body. POST and PUT need a non-null body, or write throws and
            // the request counts as failed.
            if (method == HttpMethod.POST || method == HttpMethod.PUT) {
                connection.setDoOutput(true);

                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body);
            }

            connection.connect();

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8")
            );
            StringBuilder urlResponseData = new StringBuilder();
            String buffer;
            // Lines are joined without separators, so a two-line reply "a" and "b" arrives as
            // "ab".
            while ((buffer = in.readLine()) != null)
                urlResponseData.append(buffer);
            in.close();

            // Reached only when the body could be read; a status that makes getInputStream throw
            // is handled as a failure instead.
            this.response = new HttpResponse(connection.getResponseCode(), urlResponseData.toString());

        } catch (Exception e) {
            // Any exception ends here, including the one thrown above for no connection, and only
            // sets the flag.
            failed = true;

        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    protected void deliverResult(Void result) {
        if (failed)
            callback.onFailed(errorMessage);
        else
            callback.onConnected(response);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return request(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }
}
