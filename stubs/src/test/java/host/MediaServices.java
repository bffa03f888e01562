package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSessionService;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part, not the app's: on a device, binding a service creates it; Robolectric answers
 * bindService with no service at all. For each media3 session service of the manifest (intent
 * action MediaSessionService or MediaLibraryService), a bind with the intent a media3
 * MediaController sends creates that service on first use (onCreate) and hands over its own
 * onBind binder, so the app's controllers reach the app's real session and player.
 */
public final class MediaServices {

    private static final Map<String, ServiceController<? extends Service>> created = new HashMap<>();

    private MediaServices() {
    }

    /** Registers the bindings; called by StartApp.start before the activity starts. */
    public static void install() {
        created.clear();
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[] {MediaSessionService.SERVICE_INTERFACE, MediaLibraryService.SERVICE_INTERFACE}) {
            Intent query = new Intent(action).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(query, 0)) {
                String name = info.serviceInfo.name;
                // the intent of MediaControllerImplBase.requestConnectToService
                Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app.getPackageName(), name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                        new ComponentName(app.getPackageName(), name), new LazyBinder(name, bind));
            }
        }
    }

    /**
     * Destroys the services the binds created, as a device does once their clients are gone; a
     * test that binds them calls it when it ends, while the players' threads still run (media3
     * keeps its sessions in a process-wide registry, so a session left open clashes with the
     * next test's).
     */
    public static void destroyAll() {
        for (ServiceController<? extends Service> service : created.values())
            service.destroy();
        created.clear();
    }

    /** The service instance a bind created, or null while nothing has bound it. */
    public static <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> service = created.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** Creates the service when the binder is first asked for its interface (on connection). */
    private static final class LazyBinder extends Binder {
        private final String name;
        private final Intent intent;
        private IBinder binder;

        LazyBinder(String name, Intent intent) {
            this.name = name;
            this.intent = intent;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            if (binder == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
                    created.put(name, service);
                    binder = service.get().onBind(intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return binder.queryLocalInterface(descriptor);
        }
    }
}
