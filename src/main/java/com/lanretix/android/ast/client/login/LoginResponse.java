/*
 * Wraps an ILoginResponse binder interface so it can travel inside a Parcel and be called back
 * across processes. onSuccess and onError forward to the remote interface and drop any
 * RemoteException, so the caller sees no failure.
 */
package com.lanretix.android.ast.client.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanretix.android.ast.ILoginResponse;

public class LoginResponse implements Parcelable {

    private ILoginResponse mResponse;

    private LoginResponse(Parcel in) {
        // Reads the binder written by writeToParcel and wraps it with Stub.asInterface, which
        // yields a proxy when the binder lives in another process.
        mResponse = ILoginResponse.Stub.asInterface(in.readStrongBinder());
    }

    public LoginResponse(ILoginResponse mInnerResponse) {
        mResponse = mInnerResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void onError(String ssoToken, int errorCode, Bundle extra) {
        try {
            mResponse.onError(ssoToken, errorCode, extra);
        }
        catch (RemoteException ignored) {}
    }

    public void onSuccess(String ssoToken, Bundle extra) {
        try {
            mResponse.onSuccess(ssoToken, extra);
        }
        catch (RemoteException ignored) {}
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(mResponse.asBinder());
    }

    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
