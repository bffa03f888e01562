package app.model;

import java.util.ArrayList;

/**
 * Header of a standings table: title, description, colour legend and penalty notes.
 */
public class Section {
    public String titolo;
    public String descrizione;
    public ArrayList<LegendItem> legends = new ArrayList<>();
    public ArrayList<FooterItem> footer = new ArrayList<>();

    public Section() {
    }
}
