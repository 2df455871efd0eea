/*
 * Parcelable.Creator for SuggestionResult. fromParcel calls the two-argument SuggestionResult
 * constructor with null as its second argument, and arrayOf returns an array of the requested
 * length.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SuggestionResult;

public final class SuggestionResultCreator
        implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public final Object[] newArray(int i)
    {
        return arrayOf(i);
    }

    public SuggestionResult fromParcel(Parcel parcel)
    {
        return new SuggestionResult(parcel, null);
    }

    public SuggestionResult[] arrayOf(int i)
    {
        return new SuggestionResult[i];
    }
}
