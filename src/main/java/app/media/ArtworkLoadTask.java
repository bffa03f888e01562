/*
 * Fetches one image off the main thread and sets it as the default artwork of the player view.
 * doInBackground makes a blocking Picasso load of the first URL, logs any exception and returns
 * null. onPostExecute then wraps the result, which may be null, in a BitmapDrawable for the
 * player.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.tcc.android.common.media.AudioPlayerActivity;

public final class ArtworkLoadTask extends AsyncTask<String, Void, Bitmap> {

	public final AudioPlayerActivity activity;

	public ArtworkLoadTask(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public Bitmap doInBackground(String... urls) {

		try {
			// With no URL given, the task yields null.
			if (urls.length > 0)
				return Picasso.get().load(urls[0]).get();
		} catch (Exception e) {
			Log.w("MediaApp", "Errore immagine "+e.getLocalizedMessage());
		}

		return null;
	}

	@Override
	public void onPostExecute(Bitmap result) {

		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), result);
		activity.playerView.setDefaultArtwork(drawable);
	}
}
