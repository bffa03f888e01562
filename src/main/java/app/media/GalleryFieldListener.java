package app.media;

import android.sax.EndTextElementListener;

import app.model.GalleryInfo;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores one element's text in a GalleryInfo: field 0 id, 1 title, 2 date, anything else the image
 * URL.
 */
public final class GalleryFieldListener implements EndTextElementListener {

	public final GalleryInfo target;
	public final int field;

	public GalleryFieldListener(GalleryInfo info, int field) {
		this.field = field;
		this.target = info;
	}

	@Override
	public void end(String body) {

		switch(this.field) {
			case 0:
				target.id = body;
				break;

			case 1:
				target.fullTitle = body.trim();

				// A "[...]" part is cut out of the title and kept as the tag
				Matcher matcher = Pattern.compile("\\[(.*)\\]").matcher(target.fullTitle);

				// E.g. "Trip [Rome] 2" gives title "Trip  2" and tag "Rome". The title is not
				// trimmed afterwards.
				if (matcher.find()) {
					target.title = target.fullTitle.substring(0, target.fullTitle.indexOf("["));
					target.title = target.title + target.fullTitle.substring(
							target.fullTitle.indexOf("]") + 1, target.fullTitle.length());
					// The tag is what the album list shows as the category.
					target.tag = target.category = matcher.group(1);
				} else {
					target.title = target.fullTitle;
					target.tag = target.category = "";
				}
				break;

			case 2:
				// Pad the trailing offset with zeros so the date format accepts it
				while (!body.endsWith("00"))
					body += "0";

				// E.g. a body ending "+01" is parsed as "+0100".
				try {
					target.date = GalleryInfo.DATE_FORMAT.parse(body.trim());
				} catch (ParseException e) {
					// A date that still fails aborts the whole parse as an unchecked exception.
					throw new RuntimeException(e);
				}
				break;

			default:
				target.imageUrl = body;
				break;
		}
	}

}
