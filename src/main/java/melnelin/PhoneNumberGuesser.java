package melnelin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;

/**
 * Suggests the phone number for the login field: the number stored at the last login, otherwise
 * the line number the SIM reports. Null when neither is known.
 */
public class PhoneNumberGuesser {

    public static String getGuessedPhoneNumber() {
        String phone = MelneLinApplication.getPreferencesManager().getPhoneNumber();
        if (TextUtils.isEmpty(phone) && SimRegistrationResolver.hasValidSim()) {
            TelephonyManager tm = (TelephonyManager) MelneLinApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                phone = tm.getLine1Number();
            } catch (SecurityException e) {
                // Without the phone state permission the SIM number stays unknown.
                phone = null;
            }
        }
        return TextUtils.isEmpty(phone) ? null : phone;
    }
}
