package host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import com.squareup.picasso.PicassoProvider;

import app.net.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric host, as `am start` would do it (README, "Start the app"):
 * mvn test -Dtest=StartApp -Dstart.data=stubs/data [-Dstart.activity=class] [-Dstart.extras="k=v;n:int=1;l:list=a,b;o:app.model.Class=f=v,g=w"]
 * serves the data folder with ContentServer, starts the activity with its extras, lets its loads
 * finish, prints the screen's texts and writes target/screens/<activity>.png. The push token the
 * host hands the app is -Dstart.token (PlayServices).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("start.data", "stubs/data");
        ContentServer server = new ContentServer(new File(data));
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        try {
            Activity activity = start(System.getProperty("start.activity", "com.tcc.android.common.articles.ArticlesActivity"),
                    System.getProperty("start.extras", ""));
            // Picasso hands its decoded images over in delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            settle();
            printTexts(activity.getWindow().getDecorView(), "");
            File png = savePng(activity);
            System.out.println("[start] screen written to " + png);
        } finally {
            server.stop();
            System.clearProperty(NetUtils.SERVER_PROPERTY);
        }
    }

    /**
     * Starts the named activity with extras "key=value;key:int=1;key:bool=true;key:list=a,b;key:class=f=v,g=w"
     * (a list is a string ArrayList; a class is a Serializable whose public String fields are set) and waits
     * for its loads.
     */
    public static Activity start(String activityClass, String extras) throws Exception {
        // the providers of the manifest, which a device starts with the application
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // a new process: no FirebaseApp of an earlier start (this host keeps the statics)
        for (FirebaseApp firebase : FirebaseApp.getApps(RuntimeEnvironment.getApplication()))
            firebase.delete();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        PlayServices.deliverToken(RuntimeEnvironment.getApplication());
        ServedImages.install(RuntimeEnvironment.getApplication());
        MediaServices.install();
        // the device's calendar provider, which the calendar sync writes to
        Robolectric.setupContentProvider(CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activityClass));
        for (String pair : extras.split(";")) {
            if (pair.isEmpty())
                continue;
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":int"))
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":bool"))
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else if (key.endsWith(":list"))
                intent.putStringArrayListExtra(key.substring(0, key.length() - 5), new java.util.ArrayList<>(java.util.Arrays.asList(value.split(",", -1))));
            else if (key.contains(":")) {
                // a Serializable model object, as a row passes it: its public String fields "f=v,f=v"
                Object object = Class.forName(key.substring(key.indexOf(':') + 1)).getConstructor().newInstance();
                for (String field : value.split(","))
                    object.getClass().getField(field.substring(0, field.indexOf('='))).set(object, field.substring(field.indexOf('=') + 1));
                intent.putExtra(key.substring(0, key.indexOf(':')), (java.io.Serializable) object);
            } else
                intent.putExtra(key, value);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityClass);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until the background loads have answered and nothing is left to do. */
    public static void settle() throws InterruptedException {
        long quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        // the app's loads are AsyncTasks: a slow one still runs on this pool
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (System.currentTimeMillis() < end && quiet < 6) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && loads.getActiveCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(100);
        }
    }

    public static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("[screen] " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i), indent + " ");
        }
    }

    public static File savePng(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
