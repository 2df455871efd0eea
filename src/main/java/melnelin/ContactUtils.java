/*
 * Static helpers that strip phone numbers down to digits, switch 11-digit numbers between a
 * leading 8 and a leading 7, and check phones, emails and contacts for basic validity.
 * ContactsProvider uses normalizePhone and the validity checks while it reads contacts.
 */
package melnelin;

import android.text.TextUtils;
import android.util.Patterns;

import com.torrelio.data.model.UserContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
    /**
     * Only an 11-digit result starting with 89, 87 or 8000 changes: its leading 8 becomes 7. For
     * example, "8 (912) 345-67-89" becomes "89123456789" and then "79123456789". Any other length
     * or prefix comes back as digits only.
     */
    public static String normalizePhone(String phone) {
        phone = digitsOnly(phone);
        if (TextFormatUtils.safeLength((CharSequence) phone) != 11) {
            return phone;
        }
        if (phone.startsWith("89") || phone.startsWith("87") || phone.startsWith("8000")) {
            return "7" + phone.substring(1);
        }
        return phone;
    }

    /**
     * The digits-only form always comes first. An 11-digit number also gets its + form, and an 8-
     * or 7-prefixed number gets the other leading digit, both with and without +. "89123456789"
     * gives 89123456789, +89123456789, 79123456789 and +79123456789; shorter input gives only its
     * digits.
     */
    public static List<String> phoneVariants(String phone) {
        List<String> phones = new ArrayList(1);
        phone = digitsOnly(phone);
        phones.add(phone);
        if (TextFormatUtils.safeLength((CharSequence) phone) == 11) {
            phones.add("+" + phone);
            if (phone.startsWith("89") || phone.startsWith("87") || phone.startsWith("8000")) {
                phones.add("7" + phone.substring(1));
                phones.add("+7" + phone.substring(1));
            }
            if (phone.startsWith("79") || phone.startsWith("77") || phone.startsWith("7000")) {
                phones.add("8" + phone.substring(1));
                phones.add("+8" + phone.substring(1));
            }
        }
        return phones;
    }

    private static String digitsOnly(String original) {
        String str = "";
        // Null or empty input gives an empty string. Character.isDigit also keeps non-ASCII
        // Unicode digits, and every other character is dropped.
        if (TextUtils.isEmpty(original)) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < original.length(); i++) {
            char letter = original.charAt(i);
            if (Character.isDigit(letter)) {
                builder.append(letter);
            }
        }
        return builder.toString();
    }

    public static boolean isInvalidPhone(String phone) {
        // Only presence and length are checked: anything shorter than 8 characters is invalid.
        return TextUtils.isEmpty(phone) || phone.length() < 8;
    }

    public static boolean isInvalidEmail(String email) {
        return TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean hasNoContactData(ContactInfo contactInfo) {
        // A contact counts as empty when it has no phones and no primary email; extra emails alone
        // do not count.
        return CollectionUtils.isEmpty(contactInfo.phones) && TextUtils.isEmpty(contactInfo.primaryEmail);
    }

    public static boolean hasValidPhone(UserContactInfo contactInfo) {
        return !isInvalidPhone(contactInfo.getPhoneNumber());
    }

    public static boolean hasValidEmail(UserContactInfo contactInfo) {
        return !isInvalidEmail(contactInfo.getEmail());
    }
}
