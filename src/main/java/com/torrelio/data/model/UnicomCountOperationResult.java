/*
 * Extends an operation result with an integer count, which travels through a Parcel after the base
 * fields.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.UnicomCountOperationResultCreator;

public class UnicomCountOperationResult extends OperationResult {

    private int count;

    public static final Parcelable.Creator<UnicomCountOperationResult> CREATOR = new UnicomCountOperationResultCreator();

    public UnicomCountOperationResult(OperationResult result) {
        // Copies the base result. The count stays zero until setCount is called.
        super(result);
    }

    public UnicomCountOperationResult(Parcel in) {
        super(in);
        // Reads the count only after the superclass has consumed its own fields, matching the
        // write order in writeToParcel.
        count = in.readInt();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }
}
