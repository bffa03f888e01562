package app.ads;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.dispatch.DispatchCallback;

/**
 * Background download of an HTML banner's content (HtmlBannerAd): GETs url and hands the body,
 * or the failure, to callback.
 */
public final class HtmlDownloader extends Thread {
    public String url;
    public DispatchCallback callback;

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure("HTTP " + code);
                return;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null)
                    body.append(line).append('\n');
            }
            callback.onSuccess(body.toString());
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
