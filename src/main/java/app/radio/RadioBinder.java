/*
 * Declares a Binder subclass that adds no members of its own.
 */
package app.radio;

import android.os.Binder;

public final class RadioBinder extends Binder {
}
