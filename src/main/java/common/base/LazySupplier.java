/*
 * Computes the delegate's value once, on the first get, and returns the cached value afterward.
 */
package common.base;

import suppliers.SentinelSupplier;

public final class LazySupplier implements Supplier {
   public static final SentinelSupplier UNINITIALIZED = new SentinelSupplier(2);
   public final Object lock = new Object();
   public volatile Supplier delegate;
   public Object value;

   public LazySupplier(Supplier delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object get() {
      Supplier current = this.delegate;
      SentinelSupplier sentinel = UNINITIALIZED;
      if (current != sentinel) {
         synchronized (this.lock) {
            if (this.delegate != sentinel) {
               Object result = this.value = this.delegate.get();
               this.delegate = sentinel;
               return result;
            }
         }
      }

      return this.value;
   }

   @Override
   public final String toString() {
      Object current = this.delegate;
      return new StringBuilder("Suppliers.memoize(")
         .append(current == UNINITIALIZED ? "<supplier that returned " + this.value + ">" : current)
         .append(")")
         .toString();
   }
}
