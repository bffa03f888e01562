package app.model;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

/**
 * A standings row (a null position marks the header row): team, position badge, logo and the
 * table columns, with the raw values the standings feed gives.
 */
public class Product extends ListItem {
    public String position;
    public String teamId;
    public String title;
    public Spanned teamName;
    public String shortName;
    public String logoUrl;
    public String color;
    public Drawable positionBackground;
    public String nValue;
    public String pValue;
    public String vValue;
    public String grValue;
    public String sValue;
    public String gfValue;
    public String gpValue;
    public String tipo;
    public int firstNumber;
    public int secondNumber;
    public int thirdNumber;
    public int fourthNumber;
    public String aida;
    public String aidaP;
    public String post;
    public String url;
    public String penalty;
    public String penaltyNote;
    public String noteIndex;
    public String extra;

    public Product() {
    }
}
