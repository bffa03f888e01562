package app.media;

import android.sax.EndTextElementListener;

import app.model.VideoItem;

import java.text.ParseException;

/**
 * Stores one element's text in a VideoItem: field 0 id, 1 link, 2 title, 3 date, anything else the
 * thumbnail URL.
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
				// id and link are stored as-is, while title and thumbnail are trimmed.
				target.id = body;
				break;

			case 1:
				target.link = body;
				break;

			case 2:
				target.title = body.trim();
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
