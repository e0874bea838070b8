/*
 * Client proxy bound to the sign-in service descriptor; signIn hands the request, the callbacks
 * and code 12 to the base class's parcel helpers.
 */
package app.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends q0.a_2 implements IInterface {

    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(Alt alt, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel parcel = a();
        q0.c_2.c(parcel, alt);
        q0.c_2.d(parcel, signInCallbacks);
        d(12, parcel);
    }
}
