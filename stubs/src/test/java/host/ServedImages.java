package host;

import android.content.Context;

import app.net.NetUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.lang.reflect.Field;

import okio.Okio;

/**
 * The host's part, not the app's: the network of the replacement server (ContentServer). Picasso
 * fetches the http/https images of the feeds through NetUtils.openStream, so that they come from the
 * data folder like the feeds themselves. StartApp.start installs it.
 */
public final class ServedImages {

    private ServedImages() {
    }

    public static void install(Context context) throws Exception {
        Picasso picasso = new Picasso.Builder(context).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                String scheme = data.uri.getScheme();
                return "http".equals(scheme) || "https".equals(scheme);
            }

            @Override
            public Result load(Request request, int networkPolicy) throws IOException {
                return new Result(Okio.source(NetUtils.openStream(request.uri.toString())), Picasso.LoadedFrom.NETWORK);
            }
        }).build();
        // the singleton of an earlier test in the same sandbox
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(picasso);
    }
}
