/*
 * An operation result that also carries a list of SuggestionData. The list follows
 * OperationResult's parcel data as a typed list.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import melnelin.SuggestionResultCreator;

public class SuggestionResult extends OperationResult {

    public static final Parcelable.Creator<SuggestionResult> CREATOR = new SuggestionResultCreator();

    private List<SuggestionData> suggestions;

    /**
     * Public way into the private Parcel constructor; the creator argument is never used.
     */
    public SuggestionResult( Parcel in, SuggestionResultCreator creator ) {
        this( in );
    }

    private SuggestionResult( Parcel in ) {
        super( in );
        // Builds each element with SuggestionData.CREATOR. A list written as null reads back as
        // null.
        suggestions = in.createTypedArrayList( SuggestionData.CREATOR );
    }

    public SuggestionResult( OperationResult operationResult) {
        // Copies the base result; suggestions stays null until setSuggestions.
        super( operationResult );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        super.writeToParcel( dest, flags );
        dest.writeTypedList(suggestions);
    }

    public List<SuggestionData> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions( List<SuggestionData> suggestions ) {
        this.suggestions = suggestions;
    }
}
