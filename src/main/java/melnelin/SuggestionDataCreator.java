/*
 * Rebuilds SuggestionData from a Parcel. All reading happens in SuggestionData's Parcel
 * constructor; this class only forwards calls and allocates typed arrays.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SuggestionData;

public final class SuggestionDataCreator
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

    public SuggestionData fromParcel(Parcel parcel)
    {
        return new SuggestionData(parcel);
    }

    public SuggestionData[] arrayOf(int i)
    {
        return new SuggestionData[i];
    }
}
