/*
 * Recreates UserContactInfo objects from a Parcel for Android's Parcelable machinery; the raw
 * Creator methods forward to typed ones.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserContactInfo;

public final class UserContactInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserContactInfo parseFromParcel(Parcel in) {
        // Reads the contact through its Parcel constructor, passing null as the second argument.
        return new UserContactInfo(in, null);
    }

    public UserContactInfo[] createArray(int size) {
        return new UserContactInfo[size];
    }
}
