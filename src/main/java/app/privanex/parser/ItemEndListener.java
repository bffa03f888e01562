/*
 * At the end of each legend element, appends a LegendItem to the section's legends, taking its
 * color from titolo and its label from descrizione. Neither field is reset here, so a legend
 * missing one reuses the earlier value.
 */
package app.privanex.parser;

import android.sax.EndElementListener;

import app.model.LegendItem;
import app.model.Section;

public final class ItemEndListener implements EndElementListener {

    public final Section item;

    public ItemEndListener( Section section ) {
        this.item = section;
    }

    @Override
    public final void end() {
        LegendItem legend = new LegendItem();
        legend.color = this.item.titolo;
        legend.label = this.item.descrizione;
        this.item.legends.add( legend );
    }
}
