package app.articles;

import java.util.HashMap;

/**
 * Key to label (or flag) table of the push-topic and event label classes.
 */
public class LabelMap extends HashMap<String, Object> {
}
