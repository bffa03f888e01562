/*
 * Completes one standings row when its element ends. The Product scratch, filled by text listeners
 * during the element, is checked for a penalty, which becomes a numbered FooterItem in the section
 * footer and a superscript marker on the title. Title, marker and url are combined as HTML into a
 * Spanned team name. Every field is then copied into a new Product appended to byproduct.second,
 * and the scratch is cleared. A cancelled load task aborts the parse with a RuntimeException
 * before any of this.
 */
package app.privanex.parser;

import android.sax.EndElementListener;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.ArrayList;

import holder.TaggedPair;
import app.live.LoadTask;
import app.model.FooterItem;
import app.model.Product;
import app.model.Section;

public final class ResultEndListener implements EndElementListener {

    /**
     * Its target is cast to LoadTask for the cancellation check, and a null target skips the
     * check.
     */
    public final FeedRequest request;
    public final Product target;
    /**
     * The footer list of this section collects penalty notes, and note numbers come from its
     * current size.
     */
    public final Section section;
    /**
     * Its second value must be an ArrayList, and each finished row is appended there.
     */
    public final TaggedPair byproduct;

    public ResultEndListener( FeedRequest taskHolder, Product product, Section section, TaggedPair pair ) {
        this.request = taskHolder;
        this.target = product;
        this.section = section;
        this.byproduct = pair;
    }

    @Override
    public final void end() {
        if ( this.request.target != null && ( (LoadTask) this.request.target ).isCancelled() ) {
            throw new RuntimeException( "Task Canceled" );
        } else {
            String value = this.target.penalty;
            // penalty must be non-null. "0" means no footer entry. Example: "1" gives "-1 punto", "3"
            // gives "-3 punti".
            if ( !value.equals( "0" ) ) {
                // a footer entry is added and its number is shown next to the title
                String text = "-" + value + " punt" + ( value.equals( "1" ) ? "o" : "i" );
                String s = this.target.penaltyNote;
                ArrayList footer = this.section.footer;
                FooterItem item = new FooterItem();
                // The code is the 1-based position of the new entry. Example: with two notes
                // already present, the code is "3", and noteIndex, read after the add, is also
                // "3".
                item.code = String.valueOf( footer.size() + 1 );
                item.title = text;
                item.text = s;
                footer.add( item );
                this.target.noteIndex = String.valueOf( this.section.footer.size() ).trim();
            }
            String check;
            // url must be non-null. A non-empty url is shown as text after two non-breaking spaces
            // in the dark red font, and an empty one adds nothing.
            if ( this.target.url.length() > 0 ) {
                check = "&nbsp;&nbsp;<font color='#990000'>" + this.target.url + "</font>";
            } else {
                check = "";
            }
            Spanned title;
            // noteIndex is set above only when penalty is not "0". The reset at the end keeps it from
            // carrying into the next product.
            if ( this.target.noteIndex != null ) {
                // Example: title "Team" with noteIndex "2" renders as Team followed by a small
                // superscript (2), then the url part.
                title = Html.fromHtml( this.target.title + "&nbsp;&nbsp;<small><sup>(" + this.target.noteIndex + ")</sup></small>" + check );
            } else {
                Spanned plain = Html.fromHtml( this.target.title + check );
                // Wrapping in SpannedString stores an immutable copy of the converted text and its
                // spans.
                title = new SpannedString( plain );
            }
            // The scratch teamName is set too but cleared again below, so only the copy keeps it.
            this.target.teamName = title;
            Product copy = new Product();
            copy.teamId = this.target.teamId;
            copy.title = this.target.title;
            copy.teamName = title;
            copy.position = this.target.position;
            copy.pValue = this.target.pValue;
            copy.grValue = this.target.grValue;
            copy.vValue = this.target.vValue;
            copy.nValue = this.target.nValue;
            copy.sValue = this.target.sValue;
            copy.gfValue = this.target.gfValue;
            copy.gpValue = this.target.gpValue;
            copy.post = this.target.post;
            copy.url = this.target.url;
            copy.penalty = this.target.penalty;
            copy.noteIndex = this.target.noteIndex;
            copy.penaltyNote = this.target.penaltyNote;
            copy.color = this.target.color;
            copy.logoUrl = this.target.logoUrl;
            copy.extra = this.target.extra;
            ( (ArrayList) this.byproduct.second ).add( copy );
            // Every field, extra included, goes back to null. penalty and url must be set again
            // before the next row ends, since both are dereferenced.
            this.target.teamId = null;
            this.target.title = null;
            this.target.teamName = null;
            this.target.position = null;
            this.target.pValue = null;
            this.target.grValue = null;
            this.target.vValue = null;
            this.target.nValue = null;
            this.target.sValue = null;
            this.target.gfValue = null;
            this.target.gpValue = null;
            this.target.post = null;
            this.target.url = null;
            this.target.penalty = null;
            this.target.noteIndex = null;
            this.target.penaltyNote = null;
            this.target.color = null;
            this.target.logoUrl = null;
            this.target.extra = null;

        }
    }
}
