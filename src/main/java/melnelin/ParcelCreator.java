package melnelin;

import android.os.Parcel;

/**
 * Recreates instances of {@code T} from a Parcel, using the given class loader.
 *
 * @param <T> the type being recreated.
 */
public interface ParcelCreator<T> {
    T createFromParcel(Parcel source, ClassLoader loader);

    /**
     * Must return an array of exactly size elements.
     */
    T[] newArray(int size);
}
