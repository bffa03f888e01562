/*
 * Stores the text of one child of an action element into the shared ActionItem. The kind number
 * set by LiveFeedTask picks the field: 0 text, 1 minute, 2 extra minute, 3 type, 4 player id, 5
 * player name, 6 team id. Any other kind parses the trimmed value with LiveFeedTask.DATE_FORMAT,
 * and a malformed date throws, which aborts the whole parse.
 */
package app.live;

import android.sax.EndTextElementListener;

import java.text.ParseException;

import app.model.ActionItem;

public final class ActionTextListener implements EndTextElementListener {
	public final ActionItem action;
	public final int         kind;

	public ActionTextListener(ActionItem action, int kind) {
		this.kind = kind;
		this.action = action;
	}

	@Override
	public final void end(String value) {
		switch (kind) {
		case 0:
			action.text = value;
			break;
		case 1:
			action.minute = value;
			break;
		case 2:
			action.extraMinute = value;
			break;
		case 3:
			action.type = value;
			break;
		case 4:
			action.playerId = value;
			break;
		case 5:
			action.playerName = value;
			break;
		case 6:
			action.teamId = value;
			break;
		default:
			try {
				action.time = LiveFeedTask.DATE_FORMAT.parse(value.trim());
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			break;
		}
	}
}
