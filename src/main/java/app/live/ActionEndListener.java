/*
 * Runs when an "azione" element of the live feed closes. It turns the action fields gathered by
 * the text listeners into per-team HTML event lines and per-type player-id lists on the shared
 * LiveStream, puts a copy of the action at the front of the actions list and records its
 * commentary. The same ActionItem and Commentary instances serve every action element. end()
 * therefore clears them last, so the next element's text callbacks start from empty fields.
 */
package app.live;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.List;

import app.model.MatchRecord;
import app.model.Commentary;
import app.model.ActionItem;
import app.model.LiveStream;

public final class ActionEndListener implements EndElementListener {
	public final LiveFeedTask task;
	public final ActionItem action;
	public final MatchRecord match;
	public final LiveStream state;
	public final Commentary commentary;
	public final List actions;

	public ActionEndListener(LiveFeedTask task, ActionItem action, MatchRecord match, LiveStream state,
			Commentary commentary, List actions) {
		this.task = task;
		this.action = action;
		this.match = match;
		this.state = state;
		this.commentary = commentary;
		this.actions = actions;
	}

	@Override
	public final void end() {
		// Checking the owning task's callback on each action lets a cancelled load stop partway
		// through the document. The thrown RuntimeException leaves Xml.parse and is wrapped again
		// by parseFeed.
		AsyncTask callback = task.callback;
		if (callback != null && callback.isCancelled()) {
			throw new RuntimeException("Task Canceled");
		}
		// Type "1" entries that have a minute get an event line and put the player id in goals.
		// Entries without a minute skip this block but are still stored as actions below.
		if ("1".equals(action.type) && action.minute != null) {
			// Example: minute "45" and extra minute "2" give "<b>45'</b> <b><small><font
			// color='#990000'>+2</font></small></b>". A null or empty extra minute leaves just the
			// bold minute.
			String minuteLabel = "<b>" + action.minute + "'" + "</b>";
			if (action.extraMinute != null && !action.extraMinute.equals("")) {
				minuteLabel = minuteLabel + " <b><small><font color='#990000'>" + "+" + action.extraMinute +
						"</font></small></b>";
			}
			// Home lines put the minute first and away lines put it last, for example "<b>12'</b>
			// Name" versus "Name <b>12'</b>". Any teamId that does not equal the home id, null
			// included, goes to the away side.
			if (match.home.id.equals(action.teamId)) {
				String line = minuteLabel + " " + action.playerName;
				if (state.homeEvents == null) {
					state.homeEvents = new ArrayList<String>();
				}
				state.homeEvents.add(line);
			} else {
				String line = action.playerName + " " + minuteLabel;
				if (state.awayEvents == null) {
					state.awayEvents = new ArrayList<String>();
				}
				state.awayEvents.add(line);
			}
			String playerId = action.playerId;
			if (state.goals == null) {
				state.goals = new ArrayList<String>();
			}
			state.goals.add(playerId);
		}
		// Type "2" builds the same minute label and side split as type "1", but it tags the name
		// with "(A)" and records the player id in penalties instead of goals.
		if ("2".equals(action.type) && action.minute != null) {
			String minuteLabel = "<b>" + action.minute + "'" + "</b>";
			if (!(action.extraMinute == null || action.extraMinute.equals(""))) {
				minuteLabel = minuteLabel + " <b><small><font color='#990000'>" + "+" + action.extraMinute +
						"</font></small></b>";
			}
			if (match.home.id.equals(action.teamId)) {
				String line = minuteLabel + " " + action.playerName + "(A)";
				if (state.homeEvents == null) {
					state.homeEvents = new ArrayList<String>();
				}
				state.homeEvents.add(line);
			} else {
				String line = "(A)" + action.playerName + " " + minuteLabel;
				if (state.awayEvents == null) {
					state.awayEvents = new ArrayList<String>();
				}
				state.awayEvents.add(line);
			}
			String playerId = action.playerId;
			if (state.penalties == null) {
				state.penalties = new ArrayList<String>();
			}
			state.penalties.add(playerId);
		}
		// Types "4" and "8" only record the player id. They need no minute and produce no event
		// line.
		if ("4".equals(action.type)) {
			String playerId = action.playerId;
			if (state.yellowCards == null) {
				state.yellowCards = new ArrayList<String>();
			}
			state.yellowCards.add(playerId);
		}
		if ("8".equals(action.type)) {
			String playerId = action.playerId;
			if (state.redCards == null) {
				state.redCards = new ArrayList<String>();
			}
			state.redCards.add(playerId);
		}
		if ("48".equals(action.type)) {
			String playerIds = action.playerId;
			if (state.substitutions == null) {
				state.substitutions = new ArrayList<String>();
			}
			// a substitution carries both player ids separated by a comma
			if (playerIds.contains(",")) {
				// Only the first two comma-separated pieces are kept, so "10,22" adds "10" and
				// then "22".
				String[] parts = playerIds.split(",");
				state.substitutions.add(parts[0]);
				state.substitutions.add(parts[1]);
			} else {
				state.substitutions.add(playerIds);
			}
		}
		// The shared Commentary has its text, note and title nulled at the end of this method, so
		// the action is given commentary.copy() rather than the shared instance.
		action.commentary = commentary.copy();
		// A fresh ActionItem is filled field by field because actionItem is reused for the next
		// element. Inserting at index 0 places each later action element before the earlier ones.
		ActionItem entry = new ActionItem();
		entry.time = action.time;
		entry.text = action.text;
		entry.minute = action.minute;
		entry.extraMinute = action.extraMinute;
		entry.type = action.type;
		entry.playerName = action.playerName;
		entry.playerId = action.playerId;
		entry.teamId = action.teamId;
		entry.commentary = action.commentary;
		actions.add(0, entry);
		// Reading back index 0 yields the entry just inserted, so state.commentaries receives the
		// same object as entry.commentary.
		Commentary added = ((ActionItem) actions.get(0)).commentary;
		if (state.commentaries == null) {
			state.commentaries = new ArrayList<Commentary>();
		}
		state.commentaries.add(added);
		// Clearing the scratch fields keeps values from this action out of the next one when the
		// next element lacks some children.
		action.time = null;
		action.text = null;
		action.minute = null;
		action.extraMinute = null;
		action.type = null;
		action.playerName = null;
		action.playerId = null;
		action.teamId = null;
		action.commentary = null;
		commentary.text = null;
		commentary.note = null;
		commentary.title = null;
	}
}
