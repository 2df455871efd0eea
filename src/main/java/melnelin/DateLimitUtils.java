/*
 * Gives the start of day for the first payment date, taken from the card found by PAN or otherwise
 * from the saved preference.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.CalendarUtils;

public abstract class DateLimitUtils {

    public static long getTimestampForCard(String pan) {
        long date = 0;
        if (pan != null && !"".equals(pan)) {
            CardInfo card = MelneLinApplication.getUserInfoManager().getCardByPan(pan);
            if (card != null && card.getFirstPaymentDate() != 0) {
                date = card.getFirstPaymentDate();
            } else {
                // A card that is missing or has a zero date falls back to the empty-PAN branch, so
                // the preference date is used; this recursion goes only one level deep.
                return getTimestampForCard("");
            }
        } else {
            date = MelneLinApplication.getPreferencesManager().getFirstPayDate();
        }
        return CalendarUtils.startOfDay(date);
    }

    /**
     * Only a positive preference value counts as saved.
     */
    public static boolean hasSavedDate() {
        return MelneLinApplication.getPreferencesManager().getFirstPayDate() > 0;
    }

}
