/*
 * Splits text at a fixed character or string separator and returns the pieces as a read-only list.
 * A one-character string separator is handled as a char separator, and each call to splitToList
 * runs a fresh iterator from the strategy.
 */
package common.base;

import checks.Preconditions;
import functions.CharSplitStrategy;
import text.NullState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Splitter {
   public final int limit;
   public final SplitStrategy strategy;
   public final CharMatcher trimmer;

   /**
    * New splitters trim nothing and allow Integer.MAX_VALUE pieces.
    */
   public Splitter(SplitStrategy strategy) {
      this.strategy = strategy;
      this.trimmer = MatchNone.INSTANCE;
      this.limit = Integer.MAX_VALUE;
   }

   public static Splitter on(char separator) {
      SingleCharMatcher matcher = new SingleCharMatcher(separator);
      CharSplitStrategy strategy = new CharSplitStrategy(matcher, 14);
      return new Splitter(strategy);
   }

   public static Splitter on(String separator) {
      boolean nonEmpty;
      if (separator.length() != 0) {
         nonEmpty = true;
      } else {
         nonEmpty = false;
      }

      // An empty separator is rejected here before any strategy is built.
      Preconditions.checkArgument(nonEmpty, "The separator may not be the empty string.");
      if (separator.length() == 1) {
         return on(separator.charAt(0));
      } else {
         NullState strategy = new NullState(separator, 6);
         return new Splitter(strategy);
      }
   }

   public final List splitToList(CharSequence sequence) {
      // getClass() rejects a null sequence with a NullPointerException before splitting starts.
      sequence.getClass();
      Iterator iterator = this.strategy.iterate(this, sequence);
      ArrayList list = new ArrayList();

      while (true) {
         // The strategy's iterator must be a SplitIterator, since it is cast here.
         SplitIterator splitIterator = (SplitIterator)iterator;
         if (!splitIterator.hasNext()) {
            return Collections.unmodifiableList(list);
         }

         list.add((String)splitIterator.next());
      }
   }
}
