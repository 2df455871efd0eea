/*
 * Holds the signed-in user's profile: names, email, identification status, balances and limits,
 * avatar, birthday, flags, and a string map of terminal parameters. It converts to and from the
 * UserProfile transfer object. In that conversion, the birthday moves between millis and text, and
 * terminal parameters move between a list and a map. The Parcel form is read and written through
 * ParcelUtils helpers in one fixed field order. The no-argument constructor leaves every reference
 * null, so the parameter getters and toProfile need an object built another way or filled in
 * first.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.UserProfile;
import com.torrelio.data.dto.UserTerminalParam;
import com.torrelio.data.exception.UserTerminalParameterException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import melnelin.CollectionUtils;
import melnelin.DateTimeUtils;
import melnelin.ErrorReporter;
import melnelin.ParcelUtils;
import melnelin.TextFormatUtils;
import melnelin.UserInfoCreator;

public class UserInfo implements Parcelable {

    private String firstName;
    private String lastName;
    private String middleName;
    private String email;
    private Long userId;
    private long vendor;
    private IdentificationStatus identificationStatus;
    private BigDecimal balance;
    private BigDecimal credit;
    private BigDecimal monthOperationLimitIn;
    private BigDecimal monthOperationLimitOut;
    private BigDecimal melnelinBalanceLimit;
    private BigDecimal totalMonthOperationLimitOut;
    private String avatar;
    private Long agentId;
    private Long birthDay;
    private boolean pushEnabled;
    private boolean cardBalanceEnabled;
    private boolean mdmCardActivated;
    private String supportKey;
    /**
     * Key-value terminal parameters, read through the typed getters below. A key present with a
     * null value counts as present.
     */
    private Map<String, String> terminalParams;

    public UserInfo() {}

    public UserInfo(UserInfo original) {
        // A shallow copy. terminalParams refers to the same map, so setParam on the copy also
        // changes the original.
        this.userId = original.userId;
        this.firstName = original.firstName;
        this.lastName = original.lastName;
        this.middleName = original.middleName;
        this.vendor = original.vendor;
        this.email = original.email;
        this.identificationStatus = original.identificationStatus;
        this.balance = original.balance;
        this.credit = original.credit;
        this.monthOperationLimitIn = original.monthOperationLimitIn;
        this.monthOperationLimitOut = original.monthOperationLimitOut;
        this.melnelinBalanceLimit = original.melnelinBalanceLimit;
        this.totalMonthOperationLimitOut = original.totalMonthOperationLimitOut;
        this.avatar = original.avatar;
        this.agentId = original.agentId;
        this.birthDay = original.birthDay;
        this.pushEnabled = original.pushEnabled;
        this.cardBalanceEnabled = original.cardBalanceEnabled;
        this.mdmCardActivated = original.mdmCardActivated;
        this.supportKey = original.supportKey;
        this.terminalParams = original.terminalParams;
    }

    public UserInfo(UserProfile profile) {
		this.userId = profile.userId;
        this.firstName = profile.firstName;
        this.lastName = profile.lastName;
        this.middleName = profile.middleName;
        this.vendor = profile.vendor;
        this.email = profile.email;
        // An unparseable or missing status string is parsed with UNIDENTIFIED passed as the
        // default.
        this.identificationStatus = ParcelUtils.parseEnum(IdentificationStatus.class, profile.identificationStatus, IdentificationStatus.UNIDENTIFIED);
        this.balance = profile.balance;
        this.credit = profile.credit;
        this.monthOperationLimitIn = profile.monthOperationLimitIn;
        this.monthOperationLimitOut = profile.monthOperationLimitOut;
        this.melnelinBalanceLimit = profile.melnelinBalanceLimit;
        this.totalMonthOperationLimitOut = profile.totalMonthOperationLimitOut;
        this.avatar = profile.avatar;
        this.agentId = profile.agentId;
        // An empty or null birthday string gives a null birthDay. Otherwise the text is parsed
        // into millis.
        this.birthDay = TextUtils.isEmpty(profile.birthDay) ? null : DateTimeUtils.toMillisFromServerDateShort(profile.birthDay);
        this.pushEnabled = profile.pushEnabled;
        this.cardBalanceEnabled = profile.cardBalanceEnabled;
        this.mdmCardActivated = profile.mdmCardActivated;
        this.supportKey = profile.supportKey;
        // A fresh map is always created, even when the profile has no parameters. If the list
        // repeats a key, the later entry overwrites the earlier one.
        this.terminalParams = new HashMap<String, String>();
        if (!CollectionUtils.isEmpty(profile.terminalParams)) {
            for (UserTerminalParam terminalParam : profile.terminalParams) {
                this.terminalParams.put(terminalParam.key, terminalParam.value);
            }
        }
    }

    /**
     * Lets UserInfoCreator reach the private Parcel constructor. The creator argument is not used.
     */
    public UserInfo(Parcel in, UserInfoCreator creator) {
        this(in);
    }

    private UserInfo(Parcel in) {
        // Must read fields in exactly the order writeToParcel writes them. Nullable values use
        // ParcelUtils helpers, which the write side pairs one for one.
        userId = ParcelUtils.readNullableLong(in);
        firstName = ParcelUtils.readNullableString(in);
        lastName = ParcelUtils.readNullableString(in);
        middleName = ParcelUtils.readNullableString(in);
        vendor = in.readLong();
        email = ParcelUtils.readNullableString(in);
        identificationStatus = ParcelUtils.readEnum(IdentificationStatus.class, in);
        balance = ParcelUtils.readNullableDecimal(in);
        credit = ParcelUtils.readNullableDecimal(in);
        monthOperationLimitIn = ParcelUtils.readNullableDecimal(in);
        monthOperationLimitOut = ParcelUtils.readNullableDecimal(in);
        melnelinBalanceLimit = ParcelUtils.readNullableDecimal(in);
        totalMonthOperationLimitOut = ParcelUtils.readNullableDecimal(in);
        avatar = ParcelUtils.readNullableString(in);
        agentId = ParcelUtils.readNullableLong(in);
        birthDay = ParcelUtils.readNullableLong(in);
        pushEnabled = ParcelUtils.readFlag(in);
        cardBalanceEnabled = ParcelUtils.readFlag(in);
        mdmCardActivated = ParcelUtils.readFlag(in);
        supportKey = ParcelUtils.readNullableString(in);
        terminalParams = ParcelUtils.readStringMap(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeNullableLong(userId, out);
		ParcelUtils.writeNullableString(firstName, out);
        ParcelUtils.writeNullableString(lastName, out);
        ParcelUtils.writeNullableString(middleName, out);
        out.writeLong(vendor);
        ParcelUtils.writeNullableString(email, out);
        ParcelUtils.writeEnum(identificationStatus, out);
        ParcelUtils.writeNullableDecimal(balance, out);
        ParcelUtils.writeNullableDecimal(credit, out);
        ParcelUtils.writeNullableDecimal(monthOperationLimitIn, out);
        ParcelUtils.writeNullableDecimal(monthOperationLimitOut, out);
        ParcelUtils.writeNullableDecimal(melnelinBalanceLimit, out);
        ParcelUtils.writeNullableDecimal(totalMonthOperationLimitOut, out);
        ParcelUtils.writeNullableString(avatar, out);
        ParcelUtils.writeNullableLong(agentId, out);
        ParcelUtils.writeNullableLong(birthDay, out);
        ParcelUtils.writeFlag(pushEnabled, out);
        ParcelUtils.writeFlag(cardBalanceEnabled, out);
        ParcelUtils.writeFlag(mdmCardActivated, out);
        ParcelUtils.writeNullableString(supportKey, out);
        // The parameter map is written last, after the support key.
        ParcelUtils.writeStringMap(terminalParams, out);
    }

    public UserProfile toProfile() {
        // Reverses the profile constructor. It calls name() on identificationStatus and keySet()
        // on terminalParams directly, so both must be set beforehand.
        final UserProfile userProfile = new UserProfile();
        userProfile.userId = userId;
        userProfile.firstName = firstName;
        userProfile.lastName = lastName;
        userProfile.middleName = middleName;
        userProfile.vendor = vendor;
        userProfile.email = email;
        userProfile.identificationStatus = identificationStatus.name();
        userProfile.balance = balance;
        userProfile.credit = credit;
        userProfile.monthOperationLimitIn = monthOperationLimitIn;
        userProfile.monthOperationLimitOut = monthOperationLimitOut;
        userProfile.melnelinBalanceLimit = melnelinBalanceLimit;
        userProfile.totalMonthOperationLimitOut = totalMonthOperationLimitOut;
        userProfile.avatar = avatar;
        userProfile.agentId = agentId;
        // The birthday goes out as the dash-formatted text from getBirthDay, or null when no date
        // is stored.
        userProfile.birthDay = getBirthDay();
        userProfile.pushEnabled = pushEnabled;
        userProfile.cardBalanceEnabled = cardBalanceEnabled;
        userProfile.mdmCardActivated = mdmCardActivated;
        userProfile.supportKey = supportKey;
        userProfile.terminalParams = new ArrayList<UserTerminalParam>();
        for (String key: this.terminalParams.keySet()) {
            UserTerminalParam terminalParam = new UserTerminalParam();
            terminalParam.key = key;
            // String.valueOf turns a null map value into the text "null". For example, a key
            // mapped to null reaches the profile with value "null".
            terminalParam.value = String.valueOf(this.terminalParams.get(key));
            userProfile.terminalParams.add(terminalParam);
        }
        return userProfile;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        // Passes only first and last name, with a space separator, to joinNonEmpty. The middle
        // name is left out.
        return TextFormatUtils.joinNonEmpty(' ', new String[]{getFirstName(), getLastName()});
    }
    public String getEmail() {
        return email;
    }
    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getMonthOperationLimitIn() {
        return monthOperationLimitIn;
    }

    public BigDecimal getMonthOperationLimitOut() {
        // A missing outgoing limit reads as zero, whereas getMonthOperationLimitIn and
        // getMelnelinBalanceLimit return null as is.
        return monthOperationLimitOut == null ? BigDecimal.ZERO : monthOperationLimitOut;
    }

    public BigDecimal getMelnelinBalanceLimit() {
        return melnelinBalanceLimit;
    }

    public BigDecimal getTotalMonthOperationLimitOut() {
        // Applies the same null-to-zero rule as getMonthOperationLimitOut.
        return totalMonthOperationLimitOut == null ? BigDecimal.ZERO : totalMonthOperationLimitOut;
    }

    public String getMiddleName() {
		return middleName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

	public void setEmail(String email) {
		this.email = email;
	}

    public IdentificationStatus getIdentificationStatus() {
        return identificationStatus;
    }

    public String getAvatar() {
        return avatar;
    }
    
    /**
     * Returns the raw millis, while getBirthDay below returns the same date as dash-formatted
     * text.
     */
    public Long getBirthDate() {
        return birthDay;
    }

	public String getBirthDay() {
		return birthDay != null ? DateTimeUtils.formatDashDate(birthDay) : null;
	}

    /**
     * Takes a primitive, so this setter cannot clear the birthday back to null.
     */
    public void setBirthDate(long birthDate) {
        this.birthDay = birthDate;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isCardBalanceEnabled() {
        return cardBalanceEnabled;
    }

    public void setCardBalanceEnabled(boolean cardBalanceEnabled) {
        this.cardBalanceEnabled = cardBalanceEnabled;
    }

    public boolean isMdmCardActivated() {
        return mdmCardActivated;
    }

    public String getSupportKey() {
        return supportKey;
    }

    public boolean hasParam(String name) {
        // Parameter lookups use terminalParams directly, so they require a non-null map. The copy,
        // profile and Parcel constructors provide one, whereas the no-argument constructor does
        // not.
        return terminalParams.containsKey(name);
    }

    public void setParam(String name, String value) {
        terminalParams.put(name, value);
    }

    public String getParam(String name, String defaultValue) {
        // The check uses containsKey rather than a null result. A key stored with a null value
        // therefore returns null, not defaultValue.
        if (terminalParams.containsKey(name)) {
            return terminalParams.get(name);
        } else {
            return defaultValue;
        }
    }

    public boolean getBooleanParam(String name, boolean defaultValue) {
        if (terminalParams.containsKey(name)) {
            try {
                // Boolean.parseBoolean yields true only for "true" in any letter case. For
                // example, "1" or "yes" give false rather than defaultValue.
                return Boolean.parseBoolean(terminalParams.get(name));
            } catch (Exception e) {
                // Outside development builds, a parsing exception is reported with the parameter
                // name and raw value before the default is returned.
                if (!MelneLinApplication.isDevBuild()) {
                    ErrorReporter.report(new UserTerminalParameterException(name, terminalParams.get(name), e));
                }
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints only names, vendor, email, balance and credit. Ids, limits, flags and parameters
        // are left out.
        builder.append("UserInfo [firstName=").append(firstName)
                .append(", lastName=").append(lastName)
                .append(", middleName=").append(middleName)
                .append(", vendor=").append(vendor)
                .append(", email=").append(email)
                .append(", balance=").append(balance)
                .append(", credit=").append(credit)
                .append("]");
        return builder.toString();
    }

    /**
     * Creator used by Android to rebuild instances from a Parcel through the public two-argument
     * constructor.
     */
    public static final Creator<UserInfo> CREATOR = new UserInfoCreator();
}
