/*
 * Carries an error's numeric code, message text and a retry flag as an Android Parcelable. CREATOR
 * rebuilds an instance through the protected Parcel constructor, which must read the fields in the
 * same order that writeToParcel writes them: int, string, byte.
 */
package jp.zenrador.myponta.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LOLaErrorInfo implements Parcelable {
    public static final Creator<LOLaErrorInfo> CREATOR = new Creator<LOLaErrorInfo>() {
        @Override
        public LOLaErrorInfo createFromParcel(Parcel in) {
            return new LOLaErrorInfo(in);
        }

        @Override
        public LOLaErrorInfo[] newArray(int size) {
            return new LOLaErrorInfo[size];
        }
    };
    public int errorCode;
    public String message;
    public boolean retryable;

    public LOLaErrorInfo(int errorCode, String message, boolean retryable) {
        this.errorCode = errorCode;
        this.message = message;
        this.retryable = retryable;
    }

    protected LOLaErrorInfo(Parcel in) {
        errorCode = in.readInt();
        message = in.readString();
        // The boolean travels as one byte. writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        retryable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(message);
        dest.writeByte((byte) (retryable ? 1 : 0));
    }
}
