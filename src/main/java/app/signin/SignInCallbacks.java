/*
 * Binder callback interface that receives the response to an account resolution.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResolveAccount(ResolveAccountResponse resolveAccountResponse);
}
