/*
 * Handles incoming binder calls under the sign-in callbacks descriptor and dispatches on the
 * transaction code. Only code 8 passes a result on, to onResolveAccount.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends q0.b_2 implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean A(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Codes 3, 4, 6, 7 and 9 still run their parcel calls but keep nothing. Unknown codes
        // return false without writing a reply.
        switch (i) {
            case 3:
                q0.c_2.a(parcel, g0.a_2.CREATOR);
                q0.c_2.a(parcel, AccountResult.CREATOR);
                q0.c_2.b(parcel);
                break;
            case 4:
            case 6:
                q0.c_2.a(parcel, Status.CREATOR);
                q0.c_2.b(parcel);
                break;
            case 7:
                q0.c_2.a(parcel, Status.CREATOR);
                q0.c_2.a(parcel, GoogleSignInAccount.CREATOR);
                q0.c_2.b(parcel);
                break;
            case 8:
                ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) q0.c_2.a(parcel, ResolveAccountResponse.CREATOR);
                q0.c_2.b(parcel);
                onResolveAccount(resolveAccountResponse);
                break;
            case 9:
                q0.c_2.a(parcel, Codes.CREATOR);
                q0.c_2.b(parcel);
                break;
            default:
                return false;
        }
        // Each handled code writes an empty exception header into the reply and returns true.
        parcel2.writeNoException();
        return true;
    }
}
