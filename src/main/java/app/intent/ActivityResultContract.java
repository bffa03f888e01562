/*
 * Describes how to build an Intent that starts an activity and how to turn its result code and
 * data back into a value. getImmediateResult returns null by default.
 */
package app.intent;

import app.text.CharSplitStrategy;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract
{
    public abstract Intent createIntent(
        Context context,
        Object input
    );

    public CharSplitStrategy getImmediateResult(
        Context context,
        Object input
    )
    {
        return null;
    }

    public abstract Object parseResult(
        int resultCode,
        Intent intent
    );
}
