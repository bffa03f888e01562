/*
 * Parses feed modification timestamps with MatchState.dateFormat into the task's MatchState. Kind
 * 0 sets startTime, 1 sets endTime, 2 sets updateTime, and any other kind sets lastTime. buildUrl
 * in LiveFeedTask reads the first three from a MatchState passed to its constructor. An
 * unparseable value throws a RuntimeException that stops the parse.
 */
package app.live;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.util.Date;

public final class DateTextListener implements EndTextElementListener {
	public final int                         kind;
	public final LiveFeedTask task;

	public DateTextListener(LiveFeedTask task, int kind) {
		this.kind = kind;
		this.task = task;
	}

	@Override
	public final void end(String value) {
		switch (kind) {
		case 0: {
			MatchState state = task.data;
			try {
				state.startTime = MatchState.dateFormat.parse(value);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			break;
		}
		case 1: {
			MatchState state = task.data;
			try {
				state.endTime = MatchState.dateFormat.parse(value);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			break;
		}
		case 2: {
			MatchState state = task.data;
			try {
				state.updateTime = MatchState.dateFormat.parse(value);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			break;
		}
		default: {
			LiveFeedTask loader = task;
			MatchState state = loader.data;
			// The previous lastTime is kept before it is overwritten so the two can be compared.
			Date date = state.lastTime;
			try {
				state.lastTime = MatchState.dateFormat.parse(value);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
			// only a correction newer than the previous one marks the state
			if (date == null || !loader.data.lastTime.after(date)) {
				break;
			}
			loader.data.ready = true;
			break;
		}
		}
	}
}
