/*
 * Picks a Parcelable.Creator for the running platform: CreatorFactory on HONEYCOMB_MR2 (API 13) or
 * newer, otherwise a ParcelableCreatorAdapter around the same creator.
 */
package melnelin;

import android.os.Build;
import android.os.Parcelable;

public class ParcelableCompat {

    public static <T> Parcelable.Creator<T> createParcelableCreator(ParcelCreator<T> creator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return CreatorFactory.createCreator(creator);
        }
        else {
            return new ParcelableCreatorAdapter<T>(creator);
        }
    }
}
