/*
 * Recreates UnicomCountOperationResult objects from a Parcel for Android's Parcelable machinery;
 * createFromParcel and newArray forward to typed methods, so direct callers need no cast.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UnicomCountOperationResult;

public final class UnicomCountOperationResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UnicomCountOperationResult parseFromParcel(Parcel in) {
        return new UnicomCountOperationResult(in);
    }

    public UnicomCountOperationResult[] createArray(int size) {
        // Returns an array of the requested size with every element null.
        return new UnicomCountOperationResult[size];
    }
}
