/*
 * Recreates UserPaymentParameterInfo objects from a Parcel for Android's Parcelable machinery; the
 * untyped Creator methods forward to typed methods, so direct callers need no cast.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserPaymentParameterInfo;

public final class UserPaymentParameterInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserPaymentParameterInfo parseFromParcel(Parcel in) {
        // Reads through the Parcel constructor, passing null as the second argument.
        return new UserPaymentParameterInfo(in, null);
    }

    public UserPaymentParameterInfo[] createArray(int size) {
        return new UserPaymentParameterInfo[size];
    }
}
