/*
 * Wraps a ParcelCreator in a ParcelableCreatorWrapper to obtain a Parcelable.Creator.
 */
package melnelin;

import android.os.Parcelable;

class CreatorFactory {

    static <T> Parcelable.Creator<T> createCreator(ParcelCreator<T> creator) {

        return new ParcelableCreatorWrapper<T>(creator);
    }
}
