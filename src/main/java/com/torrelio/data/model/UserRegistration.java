package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.RequestType;

import melnelin.UserRegistrationCreator;

/**
 * Registration result layered on OperationResult. After the base part, the Parcel holds userId,
 * login, status and createdMillis, in that order.
 */
public class UserRegistration extends OperationResult
{
	public static final Parcelable.Creator<UserRegistration> CREATOR = new UserRegistrationCreator();

	public long userId;
	public String login;
	public int status;
	public long createdMillis;
	/**
	 * How long sign-in stays blocked after too many wrong SMS codes, in seconds.
	 */
	public long blockSeconds;

	// Lets the external creator reach the private parcel constructor.
	public UserRegistration(Parcel source, UserRegistrationCreator creator)
	{
		this(source);
	}

	private UserRegistration(Parcel source)
	{
		super(source);
		this.userId = source.readLong();
		// readString and writeString carry a null login through unchanged.
		this.login = source.readString();
		this.status = source.readInt();
		this.createdMillis = source.readLong();
		this.blockSeconds = source.readLong();
	}

	/**
	 * Copies only the base result, so userId, status, createdMillis and blockSeconds stay 0 and
	 * login stays null.
	 */
	public UserRegistration(OperationResult other)
	{
		super(other);
	}

	public UserRegistration(RequestType requestType, int errorCode, String errorDetail, String debugErrorDetail)
	{
		super(requestType, errorCode, errorDetail, debugErrorDetail);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeLong(this.userId);
		dest.writeString(this.login);
		dest.writeInt(this.status);
		dest.writeLong(this.createdMillis);
		dest.writeLong(this.blockSeconds);
	}
}
