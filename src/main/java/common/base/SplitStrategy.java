/*
 * Creates the piece iterator that Splitter consumes for one sequence.
 */
package common.base;

import java.util.Iterator;

public interface SplitStrategy {
   Iterator iterate(Splitter splitter, CharSequence toSplit);
}
