/*
 * Carries one page of UserOperationReportInfo items plus a totalCount on top of an
 * OperationResult. It parcels the base result first, then the count, then the list.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.UserOperationReportResultCreator;

public class UserOperationReportResult extends OperationResult
{
	public static final Parcelable.Creator<UserOperationReportResult> CREATOR = new UserOperationReportResultCreator();

	private long totalCount;
	/**
	 * Never reassigned: setItems clears and refills this same list, so a reference obtained from
	 * getItems sees later changes.
	 */
	private ArrayList<UserOperationReportInfo> items = new ArrayList<UserOperationReportInfo>();

	// Lets the external creator reach the private parcel constructor.
	public UserOperationReportResult(Parcel source, UserOperationReportResultCreator creator)
	{
		this(source);
	}

	@SuppressWarnings("unchecked")
	private UserOperationReportResult(Parcel source)
	{
		super(source);
		this.totalCount = source.readLong();
		setItems((List<UserOperationReportInfo>) source.readArrayList(UserOperationReportInfo.class.getClassLoader()));
	}

	public UserOperationReportResult(OperationResult other)
	{
		super(other);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeLong(this.totalCount);
		dest.writeList(this.items);
	}

	public long getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(long totalCount)
	{
		this.totalCount = totalCount;
	}

	public ArrayList<UserOperationReportInfo> getItems()
	{
		return items;
	}

	public void setItems(List<UserOperationReportInfo> items)
	{
		this.items.clear();

		// A null or empty argument leaves the list empty rather than null.
		if(!CollectionUtils.isEmpty(items))
		{
			this.items.addAll(items);
		}
	}
}
