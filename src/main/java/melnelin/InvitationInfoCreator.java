package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.operation.SendInvitationsOperation.InvitationInfo;

/**
 * Parcelable creator for InvitationInfo.
 */
public final class InvitationInfoCreator implements Parcelable.Creator<InvitationInfo> {
	@Override
	public InvitationInfo createFromParcel(Parcel parcel) {
		return new InvitationInfo(parcel);
	}

	@Override
	public InvitationInfo[] newArray(int size) {
		return new InvitationInfo[size];
	}
}
