/*
 * Recreates UserOperationReportParameterInfo objects from a Parcel for Android's Parcelable
 * machinery; the untyped Creator methods forward to typed ones returning the concrete class.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserOperationReportParameterInfo;

public final class UserOperationReportParameterInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserOperationReportParameterInfo parseFromParcel(Parcel in) {
        // Reads through the Parcel constructor, passing null as the second argument.
        return new UserOperationReportParameterInfo(in, null);
    }

    public UserOperationReportParameterInfo[] createArray(int size) {
        // Elements all start as null.
        return new UserOperationReportParameterInfo[size];
    }
}
