/*
 * Maps card-processing error codes to string resources, with UnknownError as the fallback for any
 * code that has no constant.
 */
package com.torrelio.ui.common;

import com.torrelio.R;

import melnelin.MelneLinLog;

public enum CardError {
    /**
     * Constant names are Error plus the exact code text, because getMessageForCode looks them up
     * by name. UnknownError does not fit that pattern, so no code can select it directly.
     */
    UnknownError(R.string.unknown_error),
    Error01(R.string.process_card_error_01),
    Error03(R.string.process_card_error_03),
    Error04(R.string.process_card_error_04),
    Error05(R.string.process_card_error_05),
    Error12(R.string.process_card_error_12),
    Error13(R.string.process_card_error_13),
    Error14(R.string.process_card_error_14),
    Error33(R.string.process_card_error_33),
    Error38(R.string.process_card_error_38),
    Error43(R.string.process_card_error_43),
    Error51(R.string.process_card_error_51),
    Error54(R.string.process_card_error_54),
    Error55(R.string.process_card_error_55),
    Error57(R.string.process_card_error_57),
    Error58(R.string.process_card_error_58),
    Error61(R.string.process_card_error_61),
    Error62(R.string.process_card_error_62),
    Error65(R.string.process_card_error_65),
    Error68(R.string.process_card_error_68),
    Error89(R.string.process_card_error_89),
    Error94(R.string.process_card_error_94),
    Error96(R.string.process_card_error_96),
    Error400(R.string.process_card_error_400),
    Error403(R.string.process_card_error_403),
    Error404(R.string.process_card_error_404),
    Error406(R.string.process_card_error_406),
    Error500(R.string.process_card_error_500),
    Error504(R.string.process_card_error_504),
    Error510(R.string.process_card_error_510),
    Error511(R.string.process_card_error_511),
    Error512(R.string.process_card_error_512),
    Error513(R.string.process_card_error_513);
    private static final String simpleClassName = CardError.class.getSimpleName();
    private final int message;

    private CardError(int stringId) {
        message = stringId;
    }

    public static int getMessageForCode(String code) {
        try {
            // The lookup is by exact name. For example, 51 gives Error51 and
            // process_card_error_51, but 1 builds Error1, which does not exist, so it falls back
            // even though Error01 does. A null code builds Errornull.
            CardError error = valueOf(String.format("Error%s", code));
            return error.getMessage();
        } catch (Exception ex) {
            MelneLinLog.logError(simpleClassName, String.format("Unknown error with code %s", code), ex);
            return UnknownError.getMessage();
        }
    }

    public int getMessage() {
        return message;
    }
}
