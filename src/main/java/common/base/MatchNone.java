/*
 * Matcher that rejects every character; Splitter uses its INSTANCE as the default trimmer, so
 * nothing is trimmed.
 */
package common.base;

public final class MatchNone extends CharMatcher {
   public static final MatchNone INSTANCE = new MatchNone();

   @Override
   public final boolean matches(char c) {
      return false;
   }

   @Override
   public final String toString() {
      return "CharMatcher.none()";
   }
}
