/*
 * Adapts a ParcelCreator to Android's Parcelable.Creator: newArray delegates directly, and
 * createFromParcel delegates with null as the second argument.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableCreatorAdapter<T> implements Parcelable.Creator<T>
{
    final ParcelCreator<T> creator;

    public ParcelableCreatorAdapter(ParcelCreator<T> creator)
    {
        this.creator = creator;
    }

    @Override
    public T createFromParcel(Parcel source)
    {
        return creator.createFromParcel(source, null);
    }

    @Override
    public T[] newArray(int size)
    {
        return creator.newArray(size);
    }
}
