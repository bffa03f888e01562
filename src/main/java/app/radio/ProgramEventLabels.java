/*
 * Maps event codes to the Italian labels shown in the subscriptions screen, and names the category
 * through a string resource. getItemLabels looks up each given name in EVENT_LABELS and packs the
 * labels it finds at the front of the result array.
 */
package app.radio;

import app.articles.LabelMap;
import app.subscription.SubscriptionsFragment;

public class ProgramEventLabels extends SubscriptionsFragment {
    public static final LabelMap EVENT_LABELS;

    static {
        LabelMap map = new LabelMap();

        map.put("radio-start", "Inizio programma");

        EVENT_LABELS = map;
    }

    @Override
    public final String getCategoryType() {
        return getResources().getString(2131952088);
    }

    @Override
    public final CharSequence[] getItemLabels(String[] nameArray) {
        CharSequence[] labelSequence;
        int index = 0;
        // A null name array gives an empty label array instead of an exception.
        if (nameArray == null) {
            return new CharSequence[0];
        }
        labelSequence = new CharSequence[nameArray.length];
        for (String eventName : nameArray) {
            if (EVENT_LABELS.containsKey(eventName)) {
                labelSequence[index] = (CharSequence)EVENT_LABELS.get(eventName);
                index++;
            }
        }
        return labelSequence;
    }

}
