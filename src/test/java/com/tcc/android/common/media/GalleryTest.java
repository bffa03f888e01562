/*
 * Exercises the photo side of the media hub under Robolectric with native graphics, so bitmaps
 * really decode and draw. The tests cover the album tab, an album's photo grid, and the
 * full-screen viewer with its description, share menu and swipes. startHub serves a fixture
 * directory through ContentServer and sets NetUtils.SERVER_PROPERTY; stopServer undoes both after
 * each test. Each further screen is built by hand from the intent the previous screen recorded,
 * read through nextStarted, and StartApp.settle runs pending work between steps. Some tests skip
 * the hub's list and build GridGalleryActivity or PhotoGalleryActivity directly from a hand-made
 * album or photo list.
 */
package com.tcc.android.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.media.PhotoGalleryFragment;
import app.media.VideoListFragment;
import app.model.Commentary;
import app.model.GalleryInfo;
import app.net.NetUtils;
import app.tcc.ui.BaseFeedAdapter;

import com.tcc.android.common.R;
import com.tcc.android.common.TMWGallery;

import host.ContentServer;
import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The media hub lists the albums, an album opens its photo grid, a photo opens the
 * full-screen viewer with its description, swipes and shares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Set by startHub; null in stopServer only when a test failed before starting one.
     */
    private ContentServer server;
    /**
     * nextStarted reads started intents from this application's shadow, so it works whichever of
     * the hand-built activities made the call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ListGalleriesActivity startHub(File data) throws Exception {
        server = new ContentServer(data);
        // Set before StartApp.start, so the hub's feeds already come from this server.
        System.setProperty(NetUtils.SERVER_PROPERTY, server.address());
        return (ListGalleriesActivity) StartApp.start(ListGalleriesActivity.class.getName(), "");
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    private Intent nextStarted() {
        // Returns and removes the oldest recorded intent, or null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the first top-level fragment of the given type in the support fragment manager, or
     * null; child fragments nested inside other fragments are not searched.
     */
    private static <T> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /** A short, quick finger swipe from fromX to toX across the photo. */
    private static void swipe(TMWGallery gallery, float fromX, float toX) throws InterruptedException {
        // All events share t as their down time. The three moves are 10 ms apart and reach a
        // third, two thirds and all of the distance: for 200 to 140 they land at x = 180, 160 and
        // 140, with the up 10 ms after the last move.
        long t = SystemClock.uptimeMillis();
        // Every event uses the same y at half the height, so the motion is purely horizontal
        // across the photo.
        float y = gallery.getHeight() / 2f;
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 3; i++)
            gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 3, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
        // the gallery's fling reposts itself until its scroller's time is up: the clock runs frame by frame
        for (int frame = 0; frame < 100; frame++) {
            // Each frame moves the clock 16 ms and runs one main-looper task, so 100 frames give
            // the fling 1.6 s of clock in which to finish.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Runs whatever the frames left queued before the caller checks the selection.
        StartApp.settle();
    }

    @Test
    public void albumOpensGridAndViewerThatSwipesAndShares() throws Exception {
        ListGalleriesActivity hub = startHub(new File("src/test/resources/media"));
        // Page 0 of the hub's pager is the album list.
        VideoListFragment albums = (VideoListFragment) hub.galleryAdapter.fragments.get(0);
        List<GalleryInfo> rows = new ArrayList<>();
        for (Object item : albums.adapter.items)
            if (item instanceof GalleryInfo)
                rows.add((GalleryInfo) item);
        // Only GalleryInfo items are counted, so any status rows in the adapter do not change the
        // album count of two.
        assertEquals(2, rows.size());
        assertEquals("Allenamento  verso il derby", rows.get(0).title);
        View firstRow = albums.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("APPIANO GENTILE", ((TextView) firstRow.findViewById(R.id.gallery_category)).getText().toString());

        // The click only records the grid's intent; the grid activity is built from it by hand.
        firstRow.performClick();
        GridGalleryActivity grid = Robolectric.buildActivity(GridGalleryActivity.class, nextStarted()).setup().get();
        StartApp.settle();
        assertEquals("Allenamento  verso il derby", grid.getSupportActionBar().getTitle().toString());
        PhotoGalleryFragment page = fragment(grid, PhotoGalleryFragment.class);
        // The grid's fragment has loaded the album's three photos from the fixture server.
        assertEquals(3, page.photos.size());
        assertEquals("http://img.fcinter1908.example/photo/9001s.png", ((Commentary) page.photos.get(0)).thumbnailUrl);

        GridGalleryGridView gridView = page.getView().findViewById(R.id.grid_view);
        // Clicks the second cell (position 1, id 1) without a view; the viewer should receive that
        // index as its "position" extra.
        gridView.performItemClick(null, 1, 1);
        Intent open = nextStarted();
        assertEquals(1, open.getIntExtra("position", -1));
        PhotoGalleryActivity viewer = Robolectric.buildActivity(PhotoGalleryActivity.class, open).setup().get();
        StartApp.settle();
        // Picasso hands its decoded photos over in delayed batches
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.settle();

        TextView description = viewer.findViewById(R.id.description);
        // The viewer opens on the tapped photo, index 1, with that photo's description visible.
        assertEquals(1, viewer.gallery.getSelectedItemPosition());
        assertEquals("Esercitazione tattica sul campo principale", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());

        // share: the shown photo, composed on the sharing template, goes out through the FileProvider
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.gallery.getSelectedView().findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The share item is clicked through the activity's shadow, and the app's ACTION_SEND comes
        // back wrapped in a chooser intent.
        shadowOf(viewer).clickMenuItem(R.id.menu_sharePhoto);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the FileProvider URI of share/share.jpeg in the app's files directory, the
        // same file that is read back below.
        assertEquals(Uri.parse("content://com.tcc.android.common.fileprovider/share/share.jpeg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        File shared = new File(app.getFilesDir(), "share/share.jpeg");
        byte[] jpeg = Files.readAllBytes(shared.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Only the dimensions are compared, because JPEG is lossy and the pixels would differ; the
        // written image must have the size of the photo shown.
        assertEquals(shown.getWidth(), written.getWidth());
        assertEquals(shown.getHeight(), written.getHeight());

        // a swipe to the left shows the next photo and its description
        swipe(viewer.gallery, 200, 140);
        // A leftward swipe from 200 to 140 moves the selection from photo 1 to photo 2, and the
        // description follows it.
        assertEquals(2, viewer.gallery.getSelectedItemPosition());
        assertEquals("Partitella finale", description.getText().toString());
    }

    @Test
    public void hiddenDescriptionStaysHiddenOnSwipeAndRecreation() throws Exception {
        // The hub is started only to set up the server and the property; the viewer is then built
        // directly from two photos that carry nothing but a title.
        startHub(new File("src/test/resources/media"));
        ArrayList<Commentary> photos = new ArrayList<>();
        for (String text : new String[] {"Prima", "Seconda"}) {
            Commentary photo = new Commentary();
            photo.title = text;
            photos.add(photo);
        }
        // The list goes in through the Serializable overload of putExtra, which is the one
        // ArrayList matches.
        Intent open = new Intent(app, PhotoGalleryActivity.class).putExtra("position", 0).putExtra("photos", photos);
        ActivityController<PhotoGalleryActivity> controller = Robolectric.buildActivity(PhotoGalleryActivity.class, open).setup();
        StartApp.settle();
        PhotoGalleryActivity viewer = controller.get();
        assertEquals("Prima", ((TextView) viewer.findViewById(R.id.description)).getText().toString());

        // The info item toggles the description, so one click turns it off.
        shadowOf(viewer).clickMenuItem(R.id.menu_infoPhoto);
        assertFalse(viewer.descriptionVisible);
        assertEquals(View.GONE, viewer.findViewById(R.id.description).getVisibility());

        // The swipe must change the text to the next photo's title while leaving the description
        // hidden.
        swipe(viewer.gallery, 200, 140);
        assertEquals("Seconda", ((TextView) viewer.findViewById(R.id.description)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.description).getVisibility());

        // recreate destroys the activity and builds a new one from its saved state, so the hidden
        // flag has to survive that round trip; the old reference is replaced.
        viewer = controller.recreate().get();
        StartApp.settle();
        assertFalse(viewer.descriptionVisible);
        assertEquals(View.GONE, viewer.findViewById(R.id.description).getVisibility());

        // A second click after recreation turns the description back on, which shows the restored
        // flag drives the toggle.
        shadowOf(viewer).clickMenuItem(R.id.menu_infoPhoto);
        assertTrue(viewer.descriptionVisible);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.description).getVisibility());
    }

    @Test
    public void photoLoadCutShortByAPauseRunsAgainOnResume() throws Exception {
        startHub(new File("src/test/resources/media"));
        // the loads wait until the screen has been left and come back to
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask is queued in held instead of running, so the loads started while the
        // grid is created are still undone when it pauses.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        GalleryInfo album = new GalleryInfo();
        album.id = "501";
        album.title = "Allenamento";
        // Built directly from an album that has only an id and a title, passed under the extra
        // "gallery_container".
        ActivityController<GridGalleryActivity> grid = Robolectric.buildActivity(GridGalleryActivity.class,
                new Intent(app, GridGalleryActivity.class).putExtra("gallery_container", album)).setup();
        StartApp.settle();
        PhotoGalleryFragment page = fragment(grid.get(), PhotoGalleryFragment.class);

        // held runs only after the pause and the resume. A load cut short by the pause therefore
        // cannot fill the grid, and three photos can only come from a load started again on
        // resume.
        grid.pause().resume();
        // An index loop rather than a for-each: a running task may queue another into held, and
        // indexing picks it up without a concurrent-modification failure.
        for (int i = 0; i < held.size(); i++)
            held.get(i).run();
        StartApp.settle();
        assertEquals(3, page.photos.size());
    }

    @Test
    public void unreadableFeedsLeaveAnErrorRowAndAnEmptyGrid() throws Exception {
        // An empty temporary directory gives the server no feeds, so every load fails.
        ListGalleriesActivity hub = startHub(Files.createTempDirectory("nomedia").toFile());
        VideoListFragment albums = (VideoListFragment) hub.galleryAdapter.fragments.get(0);
        // The error status is expected as the last adapter item, after any rows that came before
        // it.
        BaseFeedAdapter.StatusItem status = (BaseFeedAdapter.StatusItem) albums.adapter.items.get(albums.adapter.items.size() - 1);
        assertEquals(BaseFeedAdapter.TYPE_ERROR, status.kind);

        GalleryInfo album = new GalleryInfo();
        album.id = "501";
        album.title = "Allenamento";
        // A grid opened for an album the server has no feed for still shows the album's title,
        // with an empty photo list.
        GridGalleryActivity grid = Robolectric.buildActivity(GridGalleryActivity.class,
                new Intent(app, GridGalleryActivity.class).putExtra("gallery_container", album)).setup().get();
        StartApp.settle();
        assertTrue(fragment(grid, PhotoGalleryFragment.class).photos.isEmpty());
        assertEquals("Allenamento", grid.getSupportActionBar().getTitle().toString());
    }
}
