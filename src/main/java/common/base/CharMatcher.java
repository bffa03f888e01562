/*
 * Char test usable as a Predicate; apply unboxes its Character argument.
 */
package common.base;

public abstract class CharMatcher implements Predicate {
   public abstract boolean matches(char c);

   @Override
   public final boolean apply(Object character) {
      return this.matches((Character)character);
   }
}
