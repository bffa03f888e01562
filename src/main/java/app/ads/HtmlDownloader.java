package app.ads;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.dispatch.DispatchCallback;
import app.net.NetUtils;

/**
 * Background download of an HTML banner's content (HtmlBannerAd): GETs url and hands the body,
 * or the failure, to callback.
 */
public final class HtmlDownloader extends Thread {
    public String url;
    public DispatchCallback callback;

    @Override
    public void run() {
        try {
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(NetUtils.openStream(url), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null)
                    body.append(line).append('\n');
            }
            callback.onSuccess(body.toString());
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        }
    }
}
