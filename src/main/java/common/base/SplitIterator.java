/*
 * Lazily cuts a character sequence into string pieces at a separator for Splitter: mode 0 looks
 * for a single matching character, and any other mode looks for a multi-character separator text.
 * hasNext computes the next piece, stores it in nextSubstring and moves offset past the separator;
 * next hands out the stored piece and resets state, so the following call computes again. Empty
 * pieces are kept: "a,,b" split on ',' gives "a", "" and "b", and an empty sequence gives one
 * empty piece. Each piece is trimmed with the splitter's trimmer.
 */
package common.base;

import checks.Preconditions;
import enums.IteratorStates;
import functions.CharSplitStrategy;
import text.NullState;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator {
   /**
    * Pieces still allowed; when it reaches 1, the next piece runs to the end of the sequence.
    */
   public int limit;
   /**
    * Start of the next search, or -1 once the last piece has been cut.
    */
   public int offset;
   public final CharSequence sequence;
   public final SplitStrategy strategy;
   /**
    * 2 after construction and after each next, 1 while a piece is waiting, 3 when finished, and 4
    * during a computation.
    */
   public int state;
   public String nextSubstring;
   public final CharMatcher trimmer;
   public final int mode;

   public SplitIterator(SplitStrategy strategy, Splitter splitter, CharSequence sequence, int mode) {
      this.mode = mode;
      this.state = 2;
      this.offset = 0;
      this.strategy = strategy;
      this.trimmer = splitter.trimmer;
      this.limit = splitter.limit;
      this.sequence = sequence;
   }

   @Override
   public final boolean hasNext() {
      int currentState = this.state;
      // Seeing 4 here means an earlier computation threw or is still running, and the call is
      // refused with IllegalStateException.
      if (currentState == 4) {
         throw new IllegalStateException();
      }

      int ordinal = IteratorStates.ordinal(currentState);
      // Ordinal 0 returns true with the stored piece, ordinal 2 returns false, and anything else
      // computes a new piece.
      if (ordinal != 0) {
         if (ordinal != 2) {
            this.state = 4;
            int start = this.offset;
            String next;

            while (true) {
               int end = this.offset;
               // Offset -1 means the last piece was already cut, so iteration ends.
               if (end == -1) {
                  this.state = 3;
                  next = null;
                  break;
               }

               // Find the index of the next separator at or after end, or -1
               search:
               switch (this.mode) {
                  case 0: {
                     SingleCharMatcher separator = (SingleCharMatcher)((CharSplitStrategy)this.strategy).value;
                     CharSequence chars = this.sequence;
                     int length = chars.length();
                     Preconditions.checkPositionIndex(end, length);

                     for (; end < length; end++) {
                        if (separator.matches(chars.charAt(end))) {
                           break search;
                        }
                     }

                     end = -1;
                     break;
                  }
                  default: {
                     NullState separator = (NullState)this.strategy;
                     int length = separator.text.length();
                     CharSequence chars = this.sequence;
                     int last = chars.length() - length;

                     // Tries each start position up to last, comparing the separator text
                     // character by character; a mismatch moves the search one position on.
                     positions:
                     while (end <= last) {
                        for (int i = 0; i < length; i++) {
                           if (chars.charAt(i + end) != separator.text.charAt(i)) {
                              end++;
                              continue positions;
                           }
                        }

                        break search;
                     }

                     end = -1;
                     break;
                  }
               }

               CharSequence chars = this.sequence;
               // With no separator left, the piece runs to the end and offset -1 marks it as the
               // last.
               if (end == -1) {
                  end = chars.length();
                  this.offset = -1;
               } else {
                  int nextOffset;
                  // The next search starts just after the separator: one character later in mode
                  // 0, or the text's length later otherwise.
                  switch (this.mode) {
                     case 0:
                        nextOffset = end + 1;
                        break;
                     default:
                        nextOffset = ((NullState)this.strategy).text.length() + end;
                        break;
                  }

                  this.offset = nextOffset;
               }

               int newOffset = this.offset;
               if (newOffset == start) {
                  // Empty match: move one position ahead and search again
                  newOffset++;
                  this.offset = newOffset;
                  if (newOffset > chars.length()) {
                     this.offset = -1;
                  }

                  continue;
               }

               CharMatcher trim;
               // The trimmer strips matching characters from the front, then from the back; with
               // MatchNone, nothing is removed.
               while (true) {
                  trim = this.trimmer;
                  if (start >= end || !trim.matches(chars.charAt(start))) {
                     break;
                  }

                  start++;
               }

               for (; end > start && trim.matches(chars.charAt(end - 1)); end--) {
               }

               // With limit 2, "a,b,c" split on ',' gives "a", then "b,c" as the last piece.
               int remaining = this.limit;
               if (remaining == 1) {
                  // Last allowed piece takes the rest of the sequence
                  end = chars.length();
                  this.offset = -1;

                  for (; end > start && trim.matches(chars.charAt(end - 1)); end--) {
                  }
               } else {
                  this.limit = remaining - 1;
               }

               next = chars.subSequence(start, end).toString();
               break;
            }

            this.nextSubstring = next;
            if (this.state != 3) {
               this.state = 1;
               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public final Object next() {
      // Calls hasNext so that next works without a prior hasNext; resetting state to 2 makes the
      // following hasNext compute a fresh piece.
      if (this.hasNext()) {
         this.state = 2;
         String result = this.nextSubstring;
         this.nextSubstring = null;
         return result;
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
