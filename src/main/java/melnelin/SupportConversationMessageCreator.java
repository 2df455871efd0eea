/*
 * Parcelable creator for SupportConversationMessage. createFromParcel forwards to fromParcel,
 * which calls the two-argument constructor with the parcel and null. newArray forwards to
 * newMessageArray, which allocates an array of the requested size with null slots.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.SupportConversationMessage;

public final class SupportConversationMessageCreator implements Parcelable.Creator<SupportConversationMessage> {
	@Override
	public SupportConversationMessage[] newArray(final int size) {
		return newMessageArray(size);
	}

	@Override
	public SupportConversationMessage createFromParcel(final Parcel source) {
		return fromParcel(source);
	}

	public SupportConversationMessage fromParcel(final Parcel source) {
		return new SupportConversationMessage(source, null);
	}

	public SupportConversationMessage[] newMessageArray(final int size) {
		return new SupportConversationMessage[size];
	}
}
