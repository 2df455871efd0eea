/*
 * Static helpers that decide how login should start from the stored phone number, the stored SIM
 * ID and the SIM now in the device. A SIM counts as usable only when the telephony service reports
 * it ready and gives a subscriber ID other than one fixed constant. resolveRegistrationType
 * compares the stored and current SIM IDs and clears the stored one when they differ.
 */
package melnelin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.login.RegistrationType;

public class SimRegistrationResolver {
	
    public static RegistrationType resolveRegistrationType() {
    	PreferencesManager preferences = MelneLinApplication.getPreferencesManager();

    	// have we already stored a phone ?
    	boolean hasPhone = hasStoredPhone();

    	// SIM card info
    	TelephonyManager tm = (TelephonyManager) MelneLinApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    	// The stored SIM ID is used only while a usable SIM is present; otherwise it is null, like
    	// the current one.
    	String registeredSubscriberId = isSimReady(tm) ? preferences.getLastSimId() : null;
    	String actualSubscriberId = getValidSubscriberId(tm);

    	// have the SIM changed ?
    	boolean sameSim = TextUtils.equals(registeredSubscriberId, actualSubscriberId);
    	RegistrationType registrationType;
		// A missing phone or a changed SIM gives ConfirmPhone only for a full account with a
		// stored phone, and NormalRegistration otherwise. The same SIM with a stored phone gives
		// Registered for a full account, and ConfirmPhone otherwise.
		if (!hasPhone || !sameSim) {
			if (!sameSim) {
    			preferences.setLastSimId(null);
			}
    		registrationType = hasPhone && MelneLinApplication.isFullAccount() ? RegistrationType.ConfirmPhone : RegistrationType.NormalRegistration;
    	} else {
    		registrationType = MelneLinApplication.isFullAccount() ? RegistrationType.Registered : RegistrationType.ConfirmPhone;
    	}

    	return registrationType;
	}

	public static boolean hasValidSim() {
		TelephonyManager tm = (TelephonyManager) MelneLinApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return isSimReady(tm);
	}

	/**
     * Tells if a phone number has been supplied before.
     */
    public static boolean hasStoredPhone() {
		PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
		// An empty or absent number means no phone is stored.
		return !TextUtils.isEmpty(preferences.getPhoneNumber());
    }

	public static boolean isSimReady(TelephonyManager tm) {
		boolean simStateValid = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    	String subscriberId = tm == null ? null : tm.getSubscriberId();
    	boolean simEmulator = TextUtils.equals("310260000000000", subscriberId);
    	return simStateValid && subscriberId != null && !simEmulator;
	}

	public static String getSimSubscriberId() {
    	TelephonyManager tm = (TelephonyManager) MelneLinApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    	return getValidSubscriberId(tm);
	}

	public static String getValidSubscriberId(TelephonyManager tm) {
		boolean simStateValid = isSimReady(tm);
    	String actualSubscriberId = simStateValid ? tm.getSubscriberId() : null;
		return actualSubscriberId;
	}
}
