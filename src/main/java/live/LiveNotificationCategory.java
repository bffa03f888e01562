package live;

import app.subscription.NotificationCategory;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Push category of the live matches (type "live"): maps each match event type to the flag that
 * FeedAdapter shows as an icon (1, 2, 4). Keys are the first two dash parts of a {@code <tipi>}
 * entry, as in the article and radio categories.
 */
public final class LiveNotificationCategory extends NotificationCategory {
    public static final HashMap<String, Integer> EVENT_CODES = new HashMap<String, Integer>();

    static {
        EVENT_CODES.put("match-start", 1);
        EVENT_CODES.put("match-goal", 2);
        EVENT_CODES.put("match-end", 4);
    }

    @Override
    public final NotificationCategory copy() {
        return new LiveNotificationCategory();
    }

    @Override
    public final int getTypeCount() {
        int count = 0;
        for (String event : types.split(",")) {
            String[] split = event.split("-");
            if (EVENT_CODES.containsKey(split.length > 1 ? split[0] + "-" + split[1] : event)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final int getTypeFlag(String eventCode) {
        Integer flag = EVENT_CODES.get(eventCode);
        return flag != null ? flag : 0;
    }

    @Override
    public final String[] getTypeNames() {
        String[] split = types.split(",");
        String[] eventArray = new String[split.length];
        int index = 0;
        for (String event : split) {
            String[] parts = event.split("-");
            String eventCode = parts.length > 1 ? parts[0] + "-" + parts[1] : event;
            if (EVENT_CODES.containsKey(eventCode)) {
                eventArray[index] = eventCode;
                index++;
            }
        }
        // Only the known codes, so no null slot reaches the dialog labels.
        return Arrays.copyOf(eventArray, index);
    }
}
