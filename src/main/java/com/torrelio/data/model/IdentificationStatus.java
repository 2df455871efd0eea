/*
 * States of user identification. Each state holds localization keys plus fallback string resources
 * for a status description and a button label. The two getters ask LocalizationManager for the
 * key's text and pass the resource id as the fallback. The static helpers classify a status that
 * may be null: whether the data can be edited, whether identification is complete, and whether the
 * form shows the description.
 */
package com.torrelio.data.model;

import com.torrelio.R;

import melnelin.LocalizationManager;

public enum IdentificationStatus {
	/**
	 * Uses the same fallback description resource as NEED_APPROVE, but has its own localization
	 * keys.
	 */
	UNIDENTIFIED("Identification_None_Text", R.string.identification_status_need_approved, "Identification_None_Button", R.string.identification_button_complete),
	NEED_APPROVE("Identification_NeedApproved_Text", R.string.identification_status_need_approved, "Identification_NeedApproved_Button", R.string.identification_button_complete),
	READY("Identification_Ready_Text", R.string.identification_status_ready, "Identification_Ready_Button", R.string.identification_button_edit),
	/**
	 * The key spells "Lightin" as one word; lookups use these exact strings.
	 */
	LIGHT_IN_PROGRESS("Identification_LightinProgress_Text", R.string.identification_status_light_in_progress, "Identification_LightinProgress_Button", R.string.identification_button_show),
	LIGHT("Identification_Light_Text", R.string.identification_status_light, "Identification_Light_Button", R.string.identification_button_show),
	FULL("Identification_Full_Text", R.string.identification_status_full, "Identification_Full_Button", R.string.identification_button_show),
	NEED_MORE_INFO("Identification_NeedMoreInfo_Text", R.string.identification_status_need_more_info, "Identification_NeedMoreInfo_Button", R.string.identification_button_edit),
	FAILED("Identification_Error_Text", R.string.identification_status_error, "Identification_Error_Button", R.string.identification_button_edit);

	private String mDescriptionKey;
	private int mDefaultDescriptionTextId;
	private String mButtonKey;
	private int mDefaultButtonTextId;

	IdentificationStatus(String descriptionKey, int defaultDescriptionTextId, String buttonKey, int defaultButtonTextResId) {
		mDescriptionKey = descriptionKey;
		mDefaultDescriptionTextId = defaultDescriptionTextId;
		mButtonKey = buttonKey;
		mDefaultButtonTextId = defaultButtonTextResId;
	}

	public String getDescriptionText() {
		return LocalizationManager.getInstance().getTextForResource(mDescriptionKey, mDefaultDescriptionTextId);
	}

	public String getButtonText() {
		return LocalizationManager.getInstance().getTextForResource(mButtonKey, mDefaultButtonTextId);
	}

	public static boolean isEditableData(IdentificationStatus status) {
		// Null counts as editable; LIGHT_IN_PROGRESS, LIGHT and FULL are read-only, and every
		// other state is editable.
		return status == null || (status != LIGHT_IN_PROGRESS && status != LIGHT && status != FULL);
	}

    public static boolean isIdentificationComplete(IdentificationStatus status) {
        // Null returns false, and LIGHT_IN_PROGRESS does not yet count as complete.
        return status == LIGHT || status == FULL;
    }

	public static boolean showDescriptionOnForm(IdentificationStatus status) {
		// Null, UNIDENTIFIED and NEED_APPROVE hide the description; every other state shows it.
		return status != null && status != UNIDENTIFIED && status != NEED_APPROVE;
	}
}
