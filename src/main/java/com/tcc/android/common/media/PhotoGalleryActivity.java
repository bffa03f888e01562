/*
 * A full-screen photo viewer built on a TMWGallery. onCreate takes the photo list and start
 * position from the intent, attaches listeners and a PhotoAdapter, and restores whether the
 * description is shown. The info menu item toggles the description view and rebuilds the menu so
 * its icon dims when hidden. The share item draws the selected photo into a layered template,
 * writes it as a JPEG under the app's files directory, and offers it through a FileProvider URI in
 * a share chooser. descriptionVisible is saved and read back when the activity is recreated.
 */
package com.tcc.android.common.media;

import handlers.ArticleListFragment;

import androidx.core.content.res.ResourcesCompat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tcc.android.common.R;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TMWGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import selection.ItemSelectedListener;

import app.media.PhotoAdapter;

public class PhotoGalleryActivity extends TCCActionBarActivity {
  public boolean descriptionVisible = true;
  public TMWGallery gallery;
  public PhotoAdapter photoAdapter;
  public ArrayList photos = new ArrayList();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this comes before super.onCreate
    // and setContentView. It lets the action bar overlay the photos.
    supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.common_photo_gallery_activity);

    initLayoutWithOptions(savedInstanceState, true, true);
    setTrackedPage("photo", null);

    if (savedInstanceState != null) {
      // A missing key falls back to true, which matches the field's initial value.
      descriptionVisible = savedInstanceState.getBoolean("flagDescription", true);
    }

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    int position = 0;
    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {
      // A missing position reads as 0, and 0 skips the setSelection call below.
      position = bundle.getInt("position");
      // Without extras, photos keeps its empty initial list.
      photos = (ArrayList)bundle.getSerializable("photos");
    }

    gallery = findViewById(R.id.photo_gallery);
    gallery.setOnItemSelectedListener(new ItemSelectedListener(this, 2));
    gallery.setOnItemClickListener(new ArticleListFragment(this, 3));

    photoAdapter = new PhotoAdapter(this, photos);
    gallery.setAdapter(photoAdapter);
    if (position != 0) {
      gallery.setSelection(position);
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.photo_gallery_menu, menu);
    MenuItem menuItemInfo = menu.findItem(R.id.menu_infoPhoto);
    TextView textViewDescription = findViewById(R.id.description);
    // Alpha 255 is fully opaque and 64 is about a quarter, so the info icon looks dimmed whenever
    // the description is missing or hidden.
    if (textViewDescription != null && textViewDescription.getVisibility() == View.VISIBLE) {
      menuItemInfo.getIcon().setAlpha(255);
    } else {
      menuItemInfo.getIcon().setAlpha(64);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_sharePhoto) {
      // Sharing needs an adapter, a gallery and a selected view; otherwise the share item does
      // nothing.
      if (photoAdapter != null && gallery != null && gallery.getSelectedView() != null) {
        ImageView selectedImageView = gallery.getSelectedView().findViewById(R.id.photo);

        try {
          Bitmap bm = null;
          Drawable d = null;
          if (selectedImageView != null) {
            d = selectedImageView.getDrawable();
          }

          if (d != null) {
            bm = ((BitmapDrawable)d).getBitmap();
          }

          // Only a drawable that yields a bitmap goes on; an image view without a drawable skips
          // sharing.
          if (bm != null) {
            // load the main background
            LayerDrawable picDrawable =
                (LayerDrawable)ResourcesCompat.getDrawable(getResources(),
                    R.drawable.background_sharing_template, null);

            if (picDrawable != null) {
              BitmapDrawable photoDrawable = new BitmapDrawable(getResources(), bm);
              // The template layer with id image is swapped for the photo, so the other layers
              // frame it.
              picDrawable.setDrawableByLayerId(R.id.image, photoDrawable);

              // create bitmap
              Bitmap shareBitmap =
                  Bitmap.createBitmap(
                      bm.getWidth(), bm.getHeight(), bm.getConfig());

              // The template is stretched to the photo's size, so an 800x600 photo gives an
              // 800x600 share image in the photo's config.
              picDrawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());

              // draw the layers on a canvas backed by the new bitmap
              Canvas canvas = new Canvas(shareBitmap);
              picDrawable.draw(canvas);

              // get the file path
              File share = new File(this.getFilesDir(), "share");

              // if this folder does not exist
              if (!share.exists()) {
                // create it
                share.mkdir();
              }

              // Every share writes to the same share/share.jpeg path, replacing the last one; the
              // directory is created on first use.
              File imageFile = new File(share + "/share.jpeg");
              OutputStream fout = new FileOutputStream(imageFile);

              // 100 is the highest JPEG quality setting. The composed template, not the bare
              // photo, is what gets shared.
              shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);

              // The file is flushed and closed before its URI is handed out. An IOException from
              // writing is caught by the outer handler, and sharing is skipped.
              fout.flush();
              fout.close();

              Uri photoURI = null;
              try {
                // The authority is the fileprovider string plus ".fileprovider" and has to match a
                // declared provider. getUriForFile throws IllegalArgumentException for a file
                // outside the provider's paths, which is caught below.
                photoURI =
                    FileProvider.getUriForFile(
                        this,
                        getResources().getString(R.string.fileprovider) + ".fileprovider",
                        imageFile);

                if (photoURI != null) {
                  final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                  shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  shareIntent.setType("image/jpeg");
                  shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                  startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                }
              } catch (IllegalArgumentException iae) {
                // sharing is skipped
              }
            }
          }
        } catch (IOException e) {
          // sharing is skipped
        }
      }
    }

    if (item.getItemId() == R.id.menu_infoPhoto) {
      TextView textViewDescription = findViewById(R.id.description);
      if (textViewDescription != null) {
        // The toggle keeps descriptionVisible in step with the view, and
        // supportInvalidateOptionsMenu reruns onCreateOptionsMenu to update the icon alpha.
        if (textViewDescription.getVisibility() == View.VISIBLE) {
          textViewDescription.setVisibility(View.GONE);
          descriptionVisible = false;
        } else {
          textViewDescription.setVisibility(View.VISIBLE);
          descriptionVisible = true;
        }
        supportInvalidateOptionsMenu();
      }
    }

    // Both handled items still fall through to the base class.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // This is stored as a Boolean object, and getBoolean in onCreate reads it back.
    outState.putSerializable("flagDescription", descriptionVisible);
  }
}
