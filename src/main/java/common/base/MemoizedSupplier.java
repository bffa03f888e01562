/*
 * Serializable supplier that calls its delegate once and caches the result behind a volatile flag
 * and a lock. Only the delegate is serialized, so a deserialized copy computes its value again on
 * its first get.
 */
package common.base;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class MemoizedSupplier implements Supplier, Serializable {
   public final Supplier delegate;
   public transient volatile boolean initialized;
   public transient Object value;
   public transient Object lock = new Object();

   public MemoizedSupplier(Supplier delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object get() {
      if (!this.initialized) {
         synchronized (this.lock) {
            if (!this.initialized) {
               Object result = this.value = this.delegate.get();
               this.initialized = true;
               return result;
            }
         }
      }

      return this.value;
   }

   // A transient field comes back null from deserialization: the lock is made again.
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      this.lock = new Object();
   }

   @Override
   public final String toString() {
      return new StringBuilder("Suppliers.memoize(")
         .append(this.initialized ? (Object)("<supplier that returned " + this.value + ">") : (Object)this.delegate)
         .append(")")
         .toString();
   }
}
