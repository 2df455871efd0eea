/*
 * Recreates UserRegistration objects from a Parcel for Android's Parcelable machinery; the raw
 * Creator methods forward to typed ones.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserRegistration;

public final class UserRegistrationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserRegistration parseFromParcel(Parcel in) {
        // Reads through the Parcel constructor with null as its second argument.
        return new UserRegistration(in, null);
    }

    public UserRegistration[] createArray(int size) {
        // Elements all start as null.
        return new UserRegistration[size];
    }
}
