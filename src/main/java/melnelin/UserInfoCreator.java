/*
 * Recreates UserInfo objects from a Parcel for Android's Parcelable machinery, with the raw
 * Creator methods forwarding to typed ones.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserInfo;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserInfo parseFromParcel(Parcel in) {
        // Reads through the Parcel constructor with null as its second argument.
        return new UserInfo(in, null);
    }

    public UserInfo[] createArray(int size) {
        return new UserInfo[size];
    }
}
