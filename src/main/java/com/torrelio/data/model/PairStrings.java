/*
 * An immutable pair of strings, either of which may be null, carried as a Parcelable.
 * writeToParcel and the Parcel constructor both use ParcelUtils' nullable-string helpers in the
 * order first, then second, and the two must stay matched.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.ParcelUtils;
import melnelin.PairStringsCreator;

public class PairStrings implements Parcelable {
    public static final Parcelable.Creator<PairStrings> CREATOR = new PairStringsCreator();

    public final String first;
    public final String second;

    public PairStrings(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public static PairStrings of(String first, String second) {
        return new PairStrings(first, second);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeNullableString(first, dest);
        ParcelUtils.writeNullableString(second, dest);
    }

    public PairStrings(Parcel in) {
        first = ParcelUtils.readNullableString(in);
        second = ParcelUtils.readNullableString(in);
    }
}
