/*
 * Holds one address-book contact as an OrmLite row, indexed by phone number, with an account flag
 * and a relation status stored as an int. Equality and hashing rest only on the lookup URI, email
 * and phone number, so two rows that differ only in name, flag or status still compare equal.
 */
package com.torrelio.data.dto;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrelio.data.model.RelationStatus;

@DatabaseTable(tableName = "UserContacts")
public class UserContact {

	@DatabaseField(generatedId = true)
	public long dbId;

	@DatabaseField(columnName = "phoneNumber", index = true)
	public String phoneNumber;

	@DatabaseField
	public String email;

	@DatabaseField
	public String displayName;

	@DatabaseField
	public String contactLookupUri;

	@DatabaseField(columnName = "hasMelneLinAccount")
	public boolean hasMelneLinAccount;

	/**
	 * Stored as the enum ordinal, so reordering the RelationStatus constants changes the meaning
	 * of saved rows; a new contact starts as NOT_CONNECTED.
	 */
	@DatabaseField(columnName = "relationStatus")
	public int relationStatus = RelationStatus.NOT_CONNECTED.ordinal();

	public UserContact() {

	}

	/**
	 * Copies every persisted field except dbId, so the target keeps its own row key and can be
	 * updated in place; value must not be null.
	 */
	public void copyFrom(UserContact value) {
		this.phoneNumber = value.phoneNumber;
		this.email = value.email;
		this.displayName = value.displayName;
		this.contactLookupUri = value.contactLookupUri;
		this.hasMelneLinAccount = value.hasMelneLinAccount;
		this.relationStatus = value.relationStatus;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserContact [dbId=").append(dbId)
				.append(", phoneNumber=").append(phoneNumber).append(", email=")
				.append(email).append(", displayName=").append(displayName)
				.append(", contactLookupUri=").append(contactLookupUri)
				.append(", hasMelneLinAccount=").append(hasMelneLinAccount)
				.append(", relationStatus=").append(relationStatus).append("]");
		return builder.toString();
	}

	/**
	 * Hashes the same three fields that equals compares, with null counted as 0, so the two stay
	 * consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((contactLookupUri == null) ? 0 : contactLookupUri.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserContact other = (UserContact) obj;

		// TextUtils.equals treats two nulls as equal, so contacts missing the same fields still
		// match.
		return (TextUtils.equals(contactLookupUri, other.contactLookupUri) && TextUtils
				.equals(email, other.email)) && TextUtils.equals(phoneNumber, other.phoneNumber);

	}

}
