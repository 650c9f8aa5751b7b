/*
 * Carries an IRuntimePermissionResponse binder inside an intent extra, so
 * ALMLRuntimePermissionActivity can report a grant or a denial back to the binder's owner. Only
 * the strong binder goes into the parcel, and the parcel constructor wraps it again with
 * Stub.asInterface. onGrant and onDeny forward the call and ignore any RemoteException, so a
 * failed remote call raises nothing for the caller.
 */
package com.lanretix.android.ast.client.alml;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanretix.android.ast.IRuntimePermissionResponse;

public class RuntimePermissionResponse implements Parcelable {
    private IRuntimePermissionResponse mResponse;

    private RuntimePermissionResponse(Parcel in) {
        mResponse = IRuntimePermissionResponse.Stub.asInterface(in.readStrongBinder());
    }

    public RuntimePermissionResponse(IRuntimePermissionResponse response) {
        mResponse = response;
    }

    public static final Parcelable.Creator<RuntimePermissionResponse> CREATOR
            = new Parcelable.Creator<RuntimePermissionResponse>() {
        public RuntimePermissionResponse createFromParcel(Parcel in) {
            return new RuntimePermissionResponse(in);
        }

        public RuntimePermissionResponse[] newArray(int size) {
            return new RuntimePermissionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // mResponse must be non-null here, since asBinder is called on it directly.
        dest.writeStrongBinder(mResponse.asBinder());
    }

    void onGrant() {
        try {
            mResponse.onGrant();
        } catch (RemoteException e) {
            // empty
        }
    }

    void onDeny() {
        try {
            mResponse.onDeny();
        } catch (RemoteException e) {
            // empty
        }
    }
}
