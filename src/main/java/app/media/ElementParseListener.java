/*
 * Checks the text of one parsed element: field 0 must be an integer and field 1 a date. The date
 * is padded with zeros until it ends in "00", and a bad date is rethrown as a RuntimeException;
 * other fields are ignored.
 */
package app.media;

import android.sax.EndTextElementListener;

import app.model.GalleryInfo;
import app.model.ListItem;

import java.text.ParseException;

public final class ElementParseListener implements EndTextElementListener {

	public final int field;

	public ElementParseListener(ListItem item, int field) {
		this.field = field;
	}

	// Values are only parsed; the results are not kept
	@Override
	public void end(String body) {

		switch(this.field) {

			case 0:
				Integer.parseInt(body);
				break;

			case 1:
				while (!body.endsWith("00"))
					body += "0";

				try {
					GalleryInfo.DATE_FORMAT.parse(body.trim());
				} catch (ParseException e) {
					throw new RuntimeException(e);
				}
				break;

		}
	}

}
