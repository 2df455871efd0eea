/*
 * Parcelable creator that rebuilds a PageConfiguration from a parcel through its parcel
 * constructor.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.ui.reports.v_2_1.PageConfiguration;

public final class PageConfigurationCreator implements Parcelable.Creator<PageConfiguration> {

    @Override
    public PageConfiguration createFromParcel(Parcel source) {
        return newConfiguration(source);
    }

    @Override
    public PageConfiguration[] newArray(int size) {
        return newConfigArray(size);
    }

    public PageConfiguration newConfiguration(Parcel source) {
        return new PageConfiguration(source);
    }

    public PageConfiguration[] newConfigArray(int size) {
        // Every element of the returned array starts as null.
        return new PageConfiguration[size];
    }
}
