/*
 * Base for contracts that build a launch Intent from an untyped input and turn a result code and
 * returned Intent into an output; getSynchronousResult returns null unless overridden.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class IntentContract {
    public abstract Intent createIntent(Context context, Object obj);

    public abstract Object parseResult(int resultCode, Intent intent);

    public SynchronousResult getSynchronousResult(Context context, Object obj) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public static abstract class SynchronousResult {
        public abstract Object getValue();
    }
}
