/*
 * Recreates UnicomUserInfo objects from a Parcel for Android's Parcelable machinery, with the raw
 * Creator methods forwarding to typed methods returning UnicomUserInfo.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UnicomUserInfo;

public final class UnicomUserInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UnicomUserInfo parseFromParcel(Parcel in) {
        return new UnicomUserInfo(in);
    }

    public UnicomUserInfo[] createArray(int size) {
        // Elements of the new array all start as null.
        return new UnicomUserInfo[size];
    }
}
