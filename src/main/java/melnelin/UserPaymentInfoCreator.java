/*
 * Recreates UserPaymentInfo objects from a Parcel for Android's Parcelable machinery, with the raw
 * Creator methods forwarding to typed ones.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserPaymentInfo;

public final class UserPaymentInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserPaymentInfo[] createArray(int size) {
        return new UserPaymentInfo[size];
    }

    public UserPaymentInfo parseFromParcel(Parcel in) {
        // Passes this creator's own class loader to the Parcel constructor, followed by null.
        return new UserPaymentInfo(in, getClass() . getClassLoader(), null);
    }
}
