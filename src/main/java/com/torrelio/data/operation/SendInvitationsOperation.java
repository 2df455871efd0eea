/*
 * Sends SMS and email invitations. Callers pack a list of InvitationInfo into a Bundle with
 * packInvitations. buildRequestBody restores the class loader, unpacks the list and sends each
 * entry as a type and value pair under "fb", with isSendInvitation set to true. parseResponse
 * returns the "fb" result unchanged.
 */
package com.torrelio.data.operation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnelin.InvitationInfoCreator;
import melnelin.OperationResultParser;
import melnelin.MelneLinRequest;

public class SendInvitationsOperation extends MelneLinRequest {

	public static final class InvitationInfo implements Parcelable {

		/**
		 * Each constant has two spellings: the enum name (SMS, EMAIL) is used in the Parcel, and
		 * the lowercase name is sent in the JSON.
		 */
		public enum InvitationType {
			SMS("sms"),
			EMAIL("email");

			private final String name;

			private InvitationType(String name) {
				this.name = name;
			}

			public String getName() {
				return name;
			}
		}

		public static final Parcelable.Creator<InvitationInfo> CREATOR = new InvitationInfoCreator();

		private final InvitationType type;
		private final String value;

		public InvitationInfo(InvitationType type, String value) {

			this.type = type;
			this.value = value;
		}

		public InvitationInfo(Parcel parcel) {

			// valueOf throws IllegalArgumentException for a string that is not a constant name.
			// Renaming a constant therefore changes the parcel format, while getName affects only
			// the JSON.
			type = InvitationType.valueOf(parcel.readString());
			value = parcel.readString();
		}

		public InvitationType getType() {
			return type;
		}

		public String getValue() {
			return value;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {

			// type must not be null here, because its name() is written.
			parcel.writeString(type.name());
			parcel.writeString(value);
		}

	}

	public static Bundle packInvitations(ArrayList<InvitationInfo> invitationInfos) {

		Bundle result = new Bundle();
		result.putParcelableArrayList("invitationInfos", invitationInfos);
		return result;
	}

	public ArrayList<InvitationInfo> unpackInvitations(Bundle bundle) {
		return bundle.getParcelableArrayList("invitationInfos");
	}

	@Override
	protected String buildRequestBody(Request request) throws JSONException {

		Bundle extras = (Bundle) request.getParcelable("invitationInfos");
		// The bundle needs this class loader before it is read, so that it can rebuild the
		// InvitationInfo objects inside it.
		extras.setClassLoader(getClass().getClassLoader());

		ArrayList<InvitationInfo> invitationInfos = unpackInvitations(extras);

		JSONArray invitationArray = new JSONArray();
		for (InvitationInfo invitationInfo : invitationInfos) {

			JSONObject infoJsonObject = new JSONObject();
			infoJsonObject.put("type", invitationInfo.getType().getName());
			infoJsonObject.put("value", invitationInfo.getValue());
			invitationArray.put(infoJsonObject);
		}

		JSONObject fbJsonObject = new JSONObject();
		fbJsonObject.put("values", invitationArray);
		fbJsonObject.put("isSendInvitation", true);

		JSONObject jsonObject = createBaseJson();
		jsonObject.put("fb", fbJsonObject);
		return jsonObject.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonObject) {

		// Apart from its status, nothing is read from the "fb" section.
		OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, "fb");

		Bundle result = new Bundle();
		result.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

		return result;
	}

}
