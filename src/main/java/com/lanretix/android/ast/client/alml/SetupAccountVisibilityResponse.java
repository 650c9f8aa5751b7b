/*
 * Carries an ISetupAccountVisibilityResponse binder inside an intent extra, so
 * ALMLSetupAccountVisibilityService can report success or an error code back to the binder's
 * owner. Only the strong binder goes into the parcel, and the parcel constructor wraps it again
 * with Stub.asInterface. onSuccess and onError forward the call and ignore any RemoteException, so
 * a failed remote call raises nothing for the caller.
 */
package com.lanretix.android.ast.client.alml;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanretix.android.ast.ISetupAccountVisibilityResponse;

public class SetupAccountVisibilityResponse implements Parcelable {
    private ISetupAccountVisibilityResponse mResponse;

    private SetupAccountVisibilityResponse(Parcel in) {
        mResponse = ISetupAccountVisibilityResponse.Stub.asInterface(in.readStrongBinder());
    }

    public SetupAccountVisibilityResponse(ISetupAccountVisibilityResponse response) {
        mResponse = response;
    }

    public static final Parcelable.Creator<SetupAccountVisibilityResponse> CREATOR
            = new Parcelable.Creator<SetupAccountVisibilityResponse>() {
        public SetupAccountVisibilityResponse createFromParcel(Parcel in) {
            return new SetupAccountVisibilityResponse(in);
        }

        public SetupAccountVisibilityResponse[] newArray(int size) {
            return new SetupAccountVisibilityResponse[size];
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

    void onSuccess() {
        try {
            mResponse.onSuccess();
        } catch (RemoteException e) {
            // empty
        }
    }

    /**
     * errorCode passes through unchanged, whether a negative local code from the service or a
     * nonzero result of the remote call.
     */
    void onError(int errorCode) {
        try {
            mResponse.onError(errorCode);
        } catch (RemoteException e) {
            // empty
        }
    }
}
