/*
 * Parcelable.Creator for GroupTarget: the typed helpers read one from the parcel, passing null as
 * the constructor's second argument, or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.GroupTarget;

public final class GroupTargetCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public GroupTarget fromParcel(Parcel parcel) {
        return new GroupTarget(parcel, null);
    }

    public GroupTarget[] newArrayOf(int size) {
        return new GroupTarget[size];
    }
}
