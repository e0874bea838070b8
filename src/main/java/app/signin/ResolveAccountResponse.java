/*
 * Parcelable holder for a version code, a connection result and an account accessor, all fixed at
 * construction; CREATOR rebuilds instances from a parcel.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import j0.H_2;

public final class ResolveAccountResponse extends k0.a_2 {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();

    final int versionCode;

    private final g0.a_2 connectionResult;
    private final H_2 accountAccessor;

    ResolveAccountResponse(int i, g0.a_2 a, H_2 h2) {
        this.versionCode = i;
        this.connectionResult = a;
        this.accountAccessor = h2;
    }

    public final g0.a_2 getConnectionResult() {
        return this.connectionResult;
    }

    public final H_2 getAccountAccessor() {
        return this.accountAccessor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The fields are written under ids 1, 2 and 3, between a start call and an end call that
        // is given the value the start returned.
        int a = k0.c_2.a(parcel);
        k0.c_2.f(parcel, 1, this.versionCode);
        k0.c_2.i(parcel, 2, this.connectionResult, i, false);
        k0.c_2.i(parcel, 3, this.accountAccessor, i, false);
        k0.c_2.b(parcel, a);
    }
}
