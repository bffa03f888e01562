/*
 * Combines predicates with logical AND: apply tests them in list order and stops at the first
 * false, so an empty list accepts every input. Equality and hash code depend only on the list,
 * which is held as given, not copied.
 */
package common.base;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
   public final List predicates;

   public AndPredicate(List list) {
      this.predicates = list;
   }

   @Override
   public final boolean apply(Object input) {
      for (int i = 0; i < this.predicates.size(); i++) {
         if (!((Predicate)this.predicates.get(i)).apply(input)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof AndPredicate) {
         AndPredicate that = (AndPredicate)other;
         return this.predicates.equals(that.predicates);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.predicates.hashCode() + 306654252;
   }

   @Override
   public final String toString() {
      // Renders as Predicates.and(p,q), with each predicate in its own toString form, separated by
      // commas without spaces.
      StringBuilder builder = new StringBuilder("Predicates.and(");
      Iterator iterator = this.predicates.iterator();
      boolean first = true;

      while (iterator.hasNext()) {
         Object predicate = iterator.next();
         if (!first) {
            builder.append(',');
         }

         builder.append(predicate);
         first = false;
      }

      return builder.append(')').toString();
   }
}
