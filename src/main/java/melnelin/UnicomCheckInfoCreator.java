/*
 * Recreates UnicomCheckInfo objects from a Parcel for Android's Parcelable machinery; the raw
 * Creator methods forward to typed methods that return UnicomCheckInfo directly.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UnicomCheckInfo;

public final class UnicomCheckInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UnicomCheckInfo parseFromParcel(Parcel in) {
        return new UnicomCheckInfo(in);
    }

    public UnicomCheckInfo[] createArray(int size) {
        // The array's elements all start as null.
        return new UnicomCheckInfo[size];
    }
}
