package app.radio;

import app.articles.LabelMap;
import app.subscription.NotificationCategory;

import java.util.Arrays;

/**
 * Maps subscription type strings to event flags. Only "radio-start" is known, with flag 1.
 */
public final class ProgramEventCodes extends NotificationCategory {
    public static final LabelMap EVENT_CODES;

    static {
        LabelMap map = new LabelMap();
        map.put("radio-start", 1);
        EVENT_CODES = map;
    }

    @Override
    public final NotificationCategory copy() {
        return new ProgramEventCodes();
    }

    @Override
    public final int getTypeCount() {
        int count = 0;
        // Each comma-separated entry is reduced to its first two dash-separated parts, so
        // "radio-start-7" counts as "radio-start". An entry without a dash is its own code.
        for (String event : types.split(",")) {
            String[] split = event.split("-");
            String eventCode = split.length > 1 ? split[0] + "-" + split[1] : event;
            if (EVENT_CODES.containsKey(eventCode)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final int getTypeFlag(String eventCode) {
        if (EVENT_CODES.containsKey(eventCode)) {
            return (Integer) EVENT_CODES.get(eventCode);
        }
        // Unknown codes map to flag 0.
        return 0;
    }

    @Override
    public final String[] getTypeNames() {
        String[] eventArray = new String[types.split(",").length];
        int index = 0;
        for (String event : types.split(",")) {
            String[] split = event.split("-");
            String eventCode = split.length > 1 ? split[0] + "-" + split[1] : event;
            if (EVENT_CODES.containsKey(eventCode)) {
                eventArray[index] = eventCode;
                index++;
            }
        }
        // Only the known codes, so no null slot reaches the dialog labels.
        return Arrays.copyOf(eventArray, index);
    }

}
