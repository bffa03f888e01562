/*
 * PrebidRequestCallback subclass adding only a constructor that passes its int upward.
 */
package common.base;

import callbacks.PrebidRequestCallback;

public final class IntBacked extends PrebidRequestCallback {
   public IntBacked(int v) {
      super(v);
   }
}
