/*
 * Fills the shared EventDetail from the children of an evento element. Kind 0 parses the trimmed
 * text with LiveFeedTask.DATE_FORMAT and throws on a malformed value; any other kind stores the
 * text as the description. The same EventDetail instance is used for every event in the document.
 */
package app.live;

import android.sax.EndTextElementListener;

import java.text.ParseException;

import app.model.EventDetail;

public final class EventTextListener implements EndTextElementListener {
	public final int         kind;
	public final EventDetail detail;

	public EventTextListener(EventDetail detail, int kind) {
		this.kind = kind;
		this.detail = detail;
	}

	@Override
	public final void end(String value) {
		switch (kind) {
		case 0:
			try {
				detail.time = LiveFeedTask.DATE_FORMAT.parse(value.trim());
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			break;
		default:
			detail.description = value;
			break;
		}
	}
}
