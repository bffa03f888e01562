package app.media;

import android.sax.EndTextElementListener;

import app.model.VideoItem;

import java.text.ParseException;

/**
 * Stores one element's text in a VideoItem: field 0 category (the album), 1 description, 2 video
 * URL, 3 date, anything else the thumbnail URL. These are the fields the video list shows.
 */
public final class PhotoFieldListener implements EndTextElementListener {

	public final VideoItem target;
	public final int field;

	public PhotoFieldListener(VideoItem videoItem, int field) {
		this.field = field;
		this.target = videoItem;
	}

	@Override
	public void end(String body) {
		switch (this.field) {
			case 0:
				// category and description are stored as-is, while URL and thumbnail are trimmed.
				target.category = body;
				break;

			case 1:
				target.description = body;
				break;

			case 2:
				target.url = body.trim();
				break;

			case 3:
				// Pad the trailing offset with zeros so the date format accepts it
				while (!body.endsWith("00"))
					body += "0";

				try {
					target.date = VideoItem.DATE_FORMAT.parse(body.trim());
				} catch (ParseException e) {
					// An unparseable date aborts the whole parse as an unchecked exception.
					throw new RuntimeException(e);
				}
				break;

			default:
				target.thumbnailUrl = body.trim();
				break;
		}
	}
}
