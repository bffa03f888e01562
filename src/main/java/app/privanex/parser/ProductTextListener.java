/*
 * Writes the text of one standings-row child element into a field of the shared Product scratch,
 * with fieldIndex fixed per instance choosing the field. ResultEndListener later turns the filled
 * scratch into a row and clears it.
 */
package app.privanex.parser;

import android.sax.EndTextElementListener;

import app.model.Product;

public final class ProductTextListener implements EndTextElementListener
{
    public final Product target;
    public final int fieldIndex;

    public ProductTextListener( Product product, int index ) {
        this.fieldIndex = index;
        this.target = product;
    }

    @Override
    public final void end( String element ) {
        switch ( this.fieldIndex ) {
            case 0:
                this.target.title = element.trim();
                break;
            case 1:
                this.target.position = element.trim();
                break;
            case 2:
                this.target.pValue = element.trim();
                break;
            case 3:
                // The parse-then-format step normalises the number. For example, "07" becomes "7".
                // Untrimmed whitespace or non-integer text throws NumberFormatException, as for
                // the other three count fields.
                this.target.grValue = String.valueOf( Integer.parseInt( element ) );
                break;
            case 4:
                this.target.vValue = String.valueOf( Integer.parseInt( element ) );
                break;
            case 5:
                this.target.nValue = String.valueOf( Integer.parseInt( element ) );
                break;
            case 6:
                this.target.sValue = String.valueOf( Integer.parseInt( element ) );
                break;
            case 7:
                this.target.gfValue = element.trim();
                break;
            case 8:
                this.target.gpValue = element.trim();
                break;
            case 9:
                this.target.post = element.trim();
                break;
            case 10:
                this.target.url = element.trim();
                break;
            case 11:
                this.target.color = element.trim();
                break;
            case 12:
                this.target.logoUrl = element.trim();
                break;
            case 13:
                // ResultEndListener compares penalty with "0" without a null check, so each row
                // needs this element.
                this.target.penalty = element.trim();
                break;
            case 14:
                this.target.penaltyNote = element.trim();
                break;
            default:
                // Any index above 14 sets teamId.
                this.target.teamId = element.trim();
        }

    }
}
