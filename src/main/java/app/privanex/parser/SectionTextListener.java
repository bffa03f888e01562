/*
 * Stores the trimmed element text into the section's titolo for index 0 and into descrizione for
 * any other index. ItemEndListener turns these into legends, and ElementEndListener copies them
 * into a table header.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.Section;

public final class SectionTextListener implements EndTextElementListener
{
    public final Section target;
    public final int fieldIndex;

    public SectionTextListener( Section section, int index ) {
        this.fieldIndex = index;
        this.target = section;
    }

    @Override
    public final void end( String element ) {
        switch ( fieldIndex ) {
            case 0:
                this.target.titolo = element.trim();
                break;
            default:
                this.target.descrizione = element.trim();
        }
    }
}
