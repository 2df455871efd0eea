/*
 * Persists a user profile as an OrmLite row keyed by a caller-supplied dbId, holding names,
 * contact data, money amounts as BigDecimal and several feature flags. terminalParams lives in
 * memory only, and toString builds a Guava summary for logs.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Collection;

@DatabaseTable(tableName = "UserProfiles")
public class UserProfile {
	
	/**
	 * The key is assigned by the caller, not generated, so saving with an existing dbId targets
	 * that same row.
	 */
	@DatabaseField(id = true, generatedId = false)
	public long dbId;

	@DatabaseField
	public Long userId;

	@DatabaseField
	public Long agentId;

	@DatabaseField
	public long vendor;

	@DatabaseField
	public String firstName;

	@DatabaseField
	public String lastName;

	@DatabaseField
	public String middleName;

	@DatabaseField(columnName = "email")
	public String email;

	@DatabaseField
	public String supportKey;

	@DatabaseField
	public BigDecimal balance;

	@DatabaseField
	public BigDecimal credit;
	
	@DatabaseField
	public BigDecimal melnelinBalanceLimit;
	
	@DatabaseField
	public BigDecimal monthOperationLimitIn;
	
	@DatabaseField
	public BigDecimal monthOperationLimitOut;
	
	@DatabaseField
	public BigDecimal totalMonthOperationLimitOut;

	@DatabaseField(columnName = "avatar")
	public String avatar;

	@DatabaseField
	public String birthDay;

	@DatabaseField
	public String identificationStatus;

	/**
	 * The column declares a default of 1 (true), as pushEnabled does, while mdmCardActivated
	 * declares 0.
	 */
	@DatabaseField(defaultValue = "1")
	public boolean cardBalanceEnabled;

	@DatabaseField(defaultValue = "1")
	public boolean pushEnabled;

	@DatabaseField(defaultValue = "0")
	public boolean mdmCardActivated;
	
	/**
	 * Has no DatabaseField, so it is not stored in this table and must be filled separately.
	 */
	public Collection<UserTerminalParam> terminalParams;

	/**
	 * Amounts go through toPlainString so they print without exponent notation; supportKey, the
	 * limit amounts, identificationStatus and terminalParams are left out.
	 */
	@Override
	public String toString() {
		return MoreObjects
				.toStringHelper(this)
				.add("dbId", dbId)
				.add("userId", userId)
				.add("firstName", firstName)
				.add("lastName", lastName)
				.add("middleName", middleName)
				.add("birthDay", birthDay)
				.add("vendor", vendor)
				.add("email", email)
				.add("balance", balance == null ? null : balance.toPlainString())
				.add("credit", credit == null ? null : credit.toPlainString())
				.add("avatar", avatar)
				.add("agentId", agentId)
				.add("pushEnabled", pushEnabled)
				.add("cardBalanceEnabled", cardBalanceEnabled)
				.add("mdmCardActivated", mdmCardActivated)
				.toString();
	}
	
}
