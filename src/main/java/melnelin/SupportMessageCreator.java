/*
 * Parcelable creator for SupportMessage. fromParcel builds the message from the parcel with null
 * as the second constructor argument, and newMessageArray allocates a null-filled array of the
 * given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.SupportMessage;

public final class SupportMessageCreator implements Parcelable.Creator<SupportMessage> {
	@Override
	public SupportMessage[] newArray(final int size) {
		return newMessageArray(size);
	}

	@Override
	public SupportMessage createFromParcel(final Parcel source) {
		return fromParcel(source);
	}

	public SupportMessage fromParcel(final Parcel source) {
		return new SupportMessage(source, null);
	}

	public SupportMessage[] newMessageArray(final int size) {
		return new SupportMessage[size];
	}
}
