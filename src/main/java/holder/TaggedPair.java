package holder;

import java.util.ArrayList;

/**
 * Two values carried together while a standings table is parsed: first the section (legend and
 * penalties), second the list of rows. second starts as an empty list, since rows are added to it
 * before the table's end listener first replaces it.
 */
public class TaggedPair {
    public final int tag;
    public Object first;
    public Object second = new ArrayList();

    public TaggedPair(int tag) {
        this.tag = tag;
    }
}
