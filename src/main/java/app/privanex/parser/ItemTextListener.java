/*
 * Stores the text of one child element into a field of a shared GironeItem scratch, with
 * fieldIndex fixed per instance choosing the field. The scratch is later copied and cleared when
 * its item ends.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.GironeItem;

/**
 * Same scheme for GironeItem. Several indices write the same field (name from 0, 4 and 8;
 * total from 1, 6 and 12), so the element that ends last wins.
 */
public final class ItemTextListener implements EndTextElementListener
{
    public final GironeItem target;
    public final int fieldIndex;

    public ItemTextListener( GironeItem item, int index ) {
        this.fieldIndex = index;
        this.target = item;
    }

    @Override
    public final void end( String element ) {
        switch ( this.fieldIndex ) {
            case 0:
                this.target.name = element.trim();
                break;
            case 1:
                // parseInt is applied to the untrimmed text. Surrounding whitespace or non-numeric
                // text throws NumberFormatException and ends the parse, and the same holds for
                // every integer field here.
                this.target.total = Integer.parseInt( element );
                break;
            case 2:
                this.target.current = Integer.parseInt( element );
                break;
            case 3:
                this.target.id = element.trim();
                break;
            case 4:
                this.target.name = element.trim();
                break;
            case 5:
                this.target.sd = Integer.parseInt( element );
                break;
            case 6:
                this.target.total = Integer.parseInt( element );
                break;
            case 7:
                this.target.id = element.trim();
                break;
            case 8:
                this.target.name = element.trim();
                break;
            case 9:
                this.target.type = element.trim();
                break;
            case 10:
                this.target.round = element.trim();
                break;
            case 11:
                // Index 11 replaces the participants list with the comma-split text. For example,
                // "a,b" gives [a, b]. Parts are not trimmed, so "a, b" keeps the leading space in
                // " b".
                this.target.participants = new ArrayList<>( Arrays.asList( element.split( "," ) ) );
                break;
            case 12:
                this.target.total = Integer.parseInt( element );
                break;
            case 13:
                this.target.current = Integer.parseInt( element );
                break;
            case 14:
                this.target.standings = Integer.parseInt( element );
                break;
            case 15:
                this.target.sd = Integer.parseInt( element );
                break;
            case 16:
                this.target.ar = Integer.parseInt( element );
                break;
            default:
                // Any index above 16 appends the raw text to the current participants list.
                // Entries added before an index 11 element in the same item are lost when that
                // element replaces the list.
                this.target.participants.add( element );
        }

    }
}
