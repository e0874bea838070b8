package startup.hooks.checks;

import android.app.Activity;

/**
 * Stand-in for outside code that is not part of this project and cannot be had here.
 * It verifies nothing: verify() only returns, and it passes or fakes no licence or signature
 * check. XMainActivity.onCreate calls it first and uses no result from it.
 */
public final class IntegrityCheck {

    private IntegrityCheck() {
    }

    /** Does nothing: no check is made here. */
    public static void verify(Activity activity) {
    }
}
