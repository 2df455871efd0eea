/*
 * Looks up a mobile operator code for a phone number through DatabaseUtils2, and checks codes
 * against a fixed set.
 */
package melnelin;

import com.torrelio.data.dto.OperatorCodeRange;

public class OperatorCodes {
    public static long parseOperatorCode(String msisdn) {
        long code = -1;
        if (msisdn.length() > 4) {
            try {
                // msisdn must be non-null; the first three digits form the prefix and the rest the
                // number, e.g. 9161234567 gives 916 and 1234567, while non-digits, overflow or no
                // match leave -1.
                OperatorCodeRange range = DatabaseUtils2.findOperatorCodeRange(
                        Long.parseLong(msisdn.substring(0, 3)), Long.parseLong(msisdn.substring(3)));
                if (range != null) {
                    code = range.code;
                }
            } catch (NumberFormatException e) {
                //do nothing
            }
        }
        return code;
    }

    public static boolean isKnownOperator(long code) {
        return code == 100L || code == 129L || code == 131L;
    }
}
