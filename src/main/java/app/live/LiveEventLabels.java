/*
 * Supplies the "live" subscription category and maps its item keys to Italian display labels
 * through the static LABELS table.
 */
package app.live;

import app.articles.LabelMap;
import app.subscription.SubscriptionsFragment;

public class LiveEventLabels extends SubscriptionsFragment {
	public static final LabelMap LABELS;
	
    static {
        LABELS = new LabelMap();
        LABELS.put("match-start", "Inizio partita");
        LABELS.put("match-goal",  "Cambio risultato");
        LABELS.put("match-end",   "Risultato finale");
    }
    
    @Override
    public final String getCategoryType() {
        return "live";
    }

    @Override
    public final CharSequence[] getItemLabels(String[] items) {
        if (items == null) {
            return new CharSequence[0];
        }
        // The array keeps the input length and fills only matched keys from the front, so unknown
        // keys leave null slots at the end. For example, {"match-end","x","match-start"} gives
        // {"Risultato finale","Inizio partita",null}.
        CharSequence[] labels = new CharSequence[items.length];
        int count = 0;
        int i     = 0;
        while (i < items.length) {
            String category = items[i];
            if (LABELS.containsKey(category)) {
                labels[count++] = (CharSequence) LABELS.get(category);
            }
            ++i;
        }
        return labels;
    }
}
