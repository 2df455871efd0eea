/*
 * Recreates UserOperationReportResult objects from a Parcel for Android's Parcelable machinery;
 * the raw Creator methods forward to typed methods returning the concrete class.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.UserOperationReportResult;

public final class UserOperationReportResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return parseFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserOperationReportResult parseFromParcel(Parcel in) {
        // Reads through the Parcel constructor with null as its second argument.
        return new UserOperationReportResult(in, null);
    }

    public UserOperationReportResult[] createArray(int size) {
        return new UserOperationReportResult[size];
    }
}
