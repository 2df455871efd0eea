/*
 * Parcelable value naming a group, a provider and whether the target is a cash-out. equals and
 * hashCode use only the provider and the group id, so two targets that differ only in the cash-out
 * flag are equal and share a hash. The parcel order is group id, provider, then the flag, in both
 * directions.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;

import melnelin.GroupTargetCreator;
import melnelin.ParcelUtils;

public class GroupTarget implements Parcelable {
	private final boolean cashOut;
	private final Long provider;
	private final long groupId;

	public GroupTarget(Parcel parcel, GroupTargetCreator creator) {
		this(parcel);
	}

	public GroupTarget(long provider, long groupId, boolean cashOut) {
		// The long is boxed into the Long field, so provider is never null for objects built by
		// these constructors or the parcel reader; equals and hashCode dereference it.
		this.provider = provider;
		this.groupId = groupId;
		this.cashOut = cashOut;
	}

	public GroupTarget(long groupId, boolean cashOut) {
		// Uses 0 as the provider when only a group id is given.
		this(0, groupId, cashOut);
	}

	public boolean isCashOut() {
		return cashOut;
	}

	public long getProvider() {
		return provider;
	}

	public long getGroupId() {
		return groupId;
	}

	private GroupTarget(Parcel parcel) {
		groupId = parcel.readLong();
		// Read order must mirror writeToParcel: group id first, then provider, then the flag.
		provider = parcel.readLong();
		cashOut = ParcelUtils.readFlag(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(groupId);
		dest.writeLong(provider);
		ParcelUtils.writeFlag(cashOut, dest);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GroupTarget that = (GroupTarget) o;

		return groupId == that.groupId && provider.equals(that.provider);

	}

	@Override
	public int hashCode() {
		int result = provider.hashCode();
		// Folds the 64-bit group id into 32 bits by XOR-ing its high and low halves before mixing
		// it into the hash.
		result = 31 * result + (int) (groupId ^ (groupId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).add("provider", provider).add("groupId", groupId).add("cashOut", cashOut).toString();
	}

	public static final Parcelable.Creator<GroupTarget> CREATOR = new GroupTargetCreator();
}
