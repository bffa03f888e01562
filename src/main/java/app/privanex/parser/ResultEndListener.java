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
import util.UrlBuilder;

/**
 * Finishes one product. It adds an optional footer note and builds the display title. It then
 * stores a copy in byproduct.second and resets target for the next product.
 */
public final class ResultEndListener implements EndElementListener {

    public final TaskHolder ref;
    public final Product target;
    public final Section section;
    public final TaggedPair byproduct;

    public ResultEndListener( TaskHolder taskHolder, Product product, Section section, TaggedPair pair ) {
        this.ref = taskHolder;
        this.target = product;
        this.section = section;
        this.byproduct = pair;
    }

    @Override
    public final void end() {
        if ( this.ref.task != null && ( (LoadTask) this.ref.task ).isCancelled() ) {
            throw new RuntimeException( "Task Canceled" );
        } else {
            String value = this.target.p20;
            // p20 must be non-null. "0" means no footer entry. Example: "1" gives "-1 punto", "3"
            // gives "-3 punti".
            if ( !value.equals( "0" ) ) {
                // a footer entry is added and its number is shown next to the title
                String text = "-" + value + " punt" + ( value.equals( "1" ) ? "o" : "i" );
                String s = this.target.cp;
                ArrayList footer = this.section.footer;
                FooterItem item = new FooterItem();
                // Footer numbers start at 1. With two entries present the new one gets "3", and
                // noteIndex, read after the add, is also "3".
                item.number = String.valueOf( footer.size() + 1 );
                item.text = text;
                item.detail = s;
                footer.add( item );
                this.target.noteIndex = String.valueOf( this.section.footer.size() ).trim();
            }
            String check;
            // url must be non-null. Empty url adds no coloured suffix.
            if ( this.target.url.length() > 0 ) {
                check = UrlBuilder.concat( new StringBuilder( "&nbsp;&nbsp;<font color='#990000'>" ), this.target.url, "</font>" );
            } else {
                check = "";
            }
            Spanned title;
            // noteIndex is set above only when p20 is not "0". The reset at the end keeps it from
            // carrying into the next product.
            if ( this.target.noteIndex != null ) {
                title = Html.fromHtml( this.target.title + "&nbsp;&nbsp;<small><sup>(" + this.target.noteIndex + ")</sup></small>" + check );
            } else {
                Spanned plain = Html.fromHtml( this.target.title + check );
                // Titles without a note are wrapped in SpannedString, an immutable copy of the
                // parsed HTML.
                title = new SpannedString( plain );
            }
            this.target.spannedTitle = title;
            // Copy before resetting: the stored product keeps these values while target is reused
            // for the next element.
            Product copy = new Product();
            copy.description = this.target.description;
            copy.title = this.target.title;
            copy.spannedTitle = title;
            copy.section = this.target.section;
            copy.tipo = this.target.tipo;
            copy.firstNumber = this.target.firstNumber;
            copy.secondNumber = this.target.secondNumber;
            copy.thirdNumber = this.target.thirdNumber;
            copy.fourthNumber = this.target.fourthNumber;
            copy.aida = this.target.aida;
            copy.aidaP = this.target.aidaP;
            copy.post = this.target.post;
            copy.url = this.target.url;
            copy.p20 = this.target.p20;
            copy.noteIndex = this.target.noteIndex;
            copy.cp = this.target.cp;
            copy.wi = this.target.wi;
            copy.uc = this.target.uc;
            copy.extra = this.target.extra;
            ( (ArrayList) this.byproduct.second ).add( copy );
            this.target.description = null;
            this.target.title = null;
            this.target.spannedTitle = null;
            this.target.section = null;
            this.target.tipo = null;
            this.target.firstNumber = 0;
            this.target.secondNumber = 0;
            this.target.thirdNumber = 0;
            this.target.fourthNumber = 0;
            this.target.aida = null;
            this.target.aidaP = null;
            this.target.post = null;
            this.target.url = null;
            this.target.p20 = null;
            this.target.noteIndex = null;
            this.target.cp = null;
            this.target.wi = null;
            this.target.uc = null;
            this.target.extra = null;

        }
    }
}
