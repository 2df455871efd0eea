/*
 * Parcelable creator for the currency widget's UpdateInfo. The untyped interface methods forward
 * to typed helpers that rebuild an UpdateInfo from a parcel or allocate an array of the requested
 * size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.appwidgets.currency.CurrencyAppWidget.UpdateInfo;

public final class CurrencyUpdateInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    public UpdateInfo createInfo(Parcel source) {
        return new UpdateInfo(source);
    }

    public UpdateInfo[] newInfoArray(int size) {
        return new UpdateInfo[size];
    }
}
