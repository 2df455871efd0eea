/*
 * Parcelable.Creator for ExportReportInfo: createFromParcel and newArray forward to typed helpers
 * that read one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.ExportReportInfo;

public final class ExportReportInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public ExportReportInfo fromParcel(Parcel parcel) {
        return new ExportReportInfo(parcel);
    }

    public ExportReportInfo[] newArrayOf(int size) {
        return new ExportReportInfo[size];
    }
}
