/*
 * Adapts a ParcelCreator, whose read method takes a class loader, to Android's
 * Parcelable.ClassLoaderCreator; each call is passed straight through to the wrapped creator.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Обертка над ParcelCreator, реализующая Parcelable.ClassLoaderCreator
 *
 * @param <T> обертываемый класс
 */
class ParcelableCreatorWrapper<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelCreator<T> creator;

    public ParcelableCreatorWrapper(final ParcelCreator<T> creator) {
        this.creator = creator;
    }

    @Override
    public T createFromParcel(final Parcel in) {
        // The loader-less variant forwards null as the class loader.
        return creator.createFromParcel(in, null);
    }

    @Override
    public T createFromParcel(final Parcel in, final ClassLoader loader) {
        return creator.createFromParcel(in, loader);
    }

    @Override
    public T[] newArray(final int size) {
        return creator.newArray(size);
    }
}
