/*
 * Holds an immutable snapshot of a check record, built either from a UnicomCheck transfer object
 * or from a Parcel, and written back to a Parcel field by field. When built from the transfer
 * object, the credit type and state strings are parsed with UnicomCreditType.Unknown and
 * UnicomCheckState.UNKNOWN passed as defaults. Extra fields beyond the typed members stay in a
 * JSONObject, which hasField and getField query by key. Both public constructors feed the same
 * private constructor. The Parcel constructor must read values in exactly the order that
 * writeToParcel writes them.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.UnicomCheck;
import com.torrelio.ui.unicom.UnicomCreditType;

import org.json.JSONObject;

import melnelin.DateTimeUtils;
import melnelin.JsonUtils;
import melnelin.ParcelUtils;
import melnelin.UnicomCheckInfoCreator;

public class UnicomCheckInfo implements Parcelable {

	private final long id;

	private final long checkExtendedId;

	private final String created;

	private final UnicomUserInfo userInfo;

	private final UnicomCreditType creditType;

	private final UnicomCheckState state;

    private final long cityId;

	private final JSONObject allFields;

	public static final Parcelable.Creator<UnicomCheckInfo> CREATOR = new UnicomCheckInfoCreator();

    public UnicomCheckInfo(Parcel in) {
        // Reads id, created, checkExtendedId, cityId, user info, credit type, state and JSON text,
        // in the same order writeToParcel writes them. The user info is read with UnicomUserInfo's
        // class loader so its creator can be found.
        this(in.readLong(), in.readString(), in.readLong(), in.readLong(),
                (UnicomUserInfo) in.readParcelable(UnicomUserInfo.class.getClassLoader()),
                ParcelUtils.readEnum(UnicomCreditType.class, in),
                ParcelUtils.readEnum(UnicomCheckState.class, in),
                JsonUtils.fromString2(in.readString()));
    }

	public UnicomCheckInfo(UnicomCheck unicomCheck) {
		// The nested user info is built from the same check object, and allFields arrives as JSON
		// text that is turned into an object here.
		this(unicomCheck.id,
				unicomCheck.created,
				unicomCheck.checkExtendedId,
                unicomCheck.cityId,
				new UnicomUserInfo(unicomCheck),
                ParcelUtils.parseEnum(UnicomCreditType.class, unicomCheck.creditType, UnicomCreditType.Unknown),
                ParcelUtils.parseEnum(UnicomCheckState.class, unicomCheck.state, UnicomCheckState.UNKNOWN),
				JsonUtils.fromString2(unicomCheck.allFields));
	}

	/**
	 * Both public constructors end here. Its parameters put created before checkExtendedId, unlike
	 * the field declarations, so callers must pass values in this order.
	 */
	private UnicomCheckInfo(long id,
                            String created,
                            long checkExtendedId,
                            long cityId,
                            UnicomUserInfo userInfo,
                            UnicomCreditType creditType,
                            UnicomCheckState state,
                            JSONObject allFields) {
		this.id = id;
		this.created = created;
        this.cityId = cityId;
		this.userInfo = userInfo;
		this.checkExtendedId = checkExtendedId;
        this.creditType = creditType;
        this.state = state;
		this.allFields = allFields;
	}

	public String getCreated() {
		return created;
	}

	public UnicomUserInfo getUserInfo() {
		return userInfo;
	}

	public UnicomCreditType getCreditType() {
        return creditType;
	}

	public UnicomCheckState getState() {
		return state;
	}

	public long getId() {
		return id;
	}

	public long getCheckExtendedId() {
		return checkExtendedId;
	}

	/**
	 * Looks up keys in the raw JSON fields rather than in the typed members. getField returns null
	 * through opt when the key is absent.
	 */
	public boolean hasField(String fieldName) {
		return allFields.has(fieldName);
	}

	public Object getField(String fieldName) {
		return allFields.opt(fieldName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(created);
		dest.writeLong(checkExtendedId);
        dest.writeLong(cityId);
		dest.writeParcelable(userInfo, flags);
        ParcelUtils.writeEnum(creditType, dest);
		ParcelUtils.writeEnum(state, dest);
		// The JSON object goes out as a string, which the Parcel constructor turns back into an
		// object.
		dest.writeString(JsonUtils.toJsonString(allFields));
	}

    /**
     * Builds a placeholder check with a sample name, the current date in dot format and an empty
     * JSON object. Ids and other fields keep whatever defaults UnicomCheck gives them.
     */
    public static UnicomCheckInfo createSample() {
        UnicomCheck check = new UnicomCheck();
        check.firstName = "Иван";
        check.lastName = "Иванов";
        check.created = DateTimeUtils.formatDotDate(System.currentTimeMillis());
        check.allFields = new JSONObject().toString();
        return new UnicomCheckInfo(check);
    }
}
