/*
 * Catalog of server result codes. Each code is tied to the server's message text, a string
 * resource for the user and the request types it applies to. At class load every constant is filed
 * into a per-request-type map from numeric code to constant, and a code repeated within one
 * request type fails initialization. byCode checks the request type's own map, then the
 * CommonRequest map, and finally falls back to UnknownError. isAuthError tests membership in a
 * fixed four-member set.
 */
package com.torrelio.protocol;

import com.torrelio.R;
import com.torrelio.data.request.RequestType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import melnelin.MelneLinLog;

public enum ResponseCode {
    /**
     * Negative codes share the CommonRequest map with the server codes, so byCode returns them
     * like any other; RequestUnimplemented and NoResponse carry the same message text but distinct
     * codes.
     */
    RequestUnimplemented(-3, "NO RESPONSE", R.string.processing_common_unimplemented),
    NoResponse(-2, "NO RESPONSE", R.string.intenal_no_response),
    UnknownError(-1, "UNKNOWN_ERROR", R.string.unknown_error),
    Ok(0, "OK", R.string.processing_common_0),
    SystemError(1, "SYSTEM_ERROR", R.string.processing_common_1),
    AuthError(2, "signature not valid", R.string.processing_common_2),
    Unavailable(3, "UNAVAILABLE", R.string.processing_common_3),
    EnterCode(4, "ENTER CODE", R.string.processing_common_4),
    NewUser(6, "REGISTRATION_CODE", R.string.processing_common_6),
    HSMError(7, "HSM_ERROR", R.string.processing_common_7),
    WrongParams(10, "WRONG_PARAMS", R.string.processing_common_10),
    OutDatedMetadata(11, "OUTDATED_METADATA", R.string.processing_service_changed),
    InvalidSum(93, "INVALID_SUM", R.string.processing_common_93),
    InvalidComission(94, "INVALID_COMISSION", R.string.processing_service_changed),
    ProviderNotFound(95, "PROVIDER_NOT_FOUND", R.string.processing_common_95),
    ServiceIsDisabled(96, "SERVICE_IS_DISABLED", R.string.processing_common_96),
    ServiceNotFound(97, "SERVICE_NOT_FOUND", R.string.processing_common_97),
    TerminalTransactionEmpty(98, "TERMINAL_TRANSACTION_EMPTY", R.string.processing_common_98),
    TerminalNotFound(99, "TERMINAL_NOT_FOUND", R.string.processing_common_99),
    DuplicatePayment(100, "DUPLICATE_PAYMENT", R.string.processing_common_100),
    PaymentNotFound(101, "PAYMENT_NOT_FOUND", R.string.processing_common_101),
    DuplicatePhone(102, "DUPLICATE_PHONE", R.string.processing_common_102),
    DuplicateHWID(103, "DUPLICATE_HWID", R.string.processing_common_103),
    RegistrationExpired(104, "REG_EXIPRED", R.string.processing_common_104),
    DuplicateCard(105, "DUPLICATE_CARD", R.string.processing_common_105),
    CardRegistrationError(106, "CARD_REG_ERROR", R.string.processing_common_106),
    WrongTermPin(107, "WRON_TERM_PIN", R.string.processing_common_107),
    EmptyMSISDN(108, "EMPTY_MSISDN", R.string.processing_common_108),
    WrongMSISDN(109, "WRONG_MSISDN", R.string.processing_common_109),
    PANError(110, "PAN_ERROR", R.string.processing_common_110),
    UpdateError(111, "UPDATE_ERROR", R.string.processing_common_111),
    CardBankError(112, "CARD_BANK_ERROR", R.string.processing_common_112),
    WrongRestorePasswordCode(114, "WRON_RESTORE_PASSWORD_CODE", R.string.processing_common_114),
    RestorePasswordCodeLimitExceeded(115, "RESTORE_PASSWORD_CODE_LIMIT_EXCEEDED", R.string.processing_common_115),
    BalanceLimitExceeded(116, "ACCOUNT_BALANCE_LIMIT_EXCEEDED", R.string.processing_common_116),
    MonthlyTransactionsLimitExceeded(117, "ACCOUNT_MONTHLY_TRANSACTIONS_AMOUNT_EXCEEDED", R.string.processing_common_117),
    DuplicateIMSI(118, "DUPLICATE IMSI REGISTRATION ATTEMPT", R.string.processing_common_118),
    DestBalanceLimitExceeded(119, "DEST_ACCOUNT_BALANCE_LIMIT_EXCEEDED", R.string.processing_common_119),
    DestMonthlyIncomingTransactionsLimitExceeded(120, "DEST_ACCOUNT_MONTHLY_INCOMING_TRANSACTIONS_AMOUNT_EXCEEDED", R.string.processing_common_120),
    MonthlyOutcomeTransactionsLimitExceeded(121, "ACCOUNT_MONTHLY_OUTCOME_TRANSACTIONS_AMOUNT_EXCEEDED", R.string.processing_common_121),
    TransactionsLimitExceeded(122, "LIMIT_EXCEEDED", R.string.processing_common_122),
    WrongIdentity(123, "WRONG_IDENTITY", R.string.identity_required_message),
    IncorrectSnils(124, "INCORRECT_SNILS", R.string.processing_common_124),
    FraudCodeExpired(125, "FRAUD_PROTECT_CODE_EXPIRED", R.string.processing_common_125),
    FraudCodeIsWrong(126, "WRONG_FRAUD_PROTECT_CODE", R.string.processing_common_126),
    FraudCodeExceeded(127, "FRAUD_PROTECT_CODE_EXCEEDED", R.string.processing_common_127),
    /**
     * This constant and NoNewMessagesFromSupport pass 0 instead of a string resource, which
     * getUserMessage returns unchanged.
     */
    FraudLimitExceeded(128, "FRAUD_SINGLE_AMOUNT_LIMIT_EXCEEDED", 0),
    InsuranceLimitExceeded(129, "INSURANCE_LIMIT_EXCEEDED", R.string.processing_common_129),
    InsuranceIsDisabled(130, "INSURANCE_IS_DISABLED", R.string.processing_common_130),
    CardAlreadyInsured(131, "CARD_ALREADY_INSURED", R.string.processing_common_131),
    InsurancePolicyExhausted(132, "INSURANCE_POLICY_EXHAUSTED", R.string.processing_common_132),
    TDSRedirect(150, "3D_SECURE_REDIRECT", R.string.processing_common_150),
    NotAuthorizedACQ(151, "NOT_AUTHORIZED_ACQ", R.string.processing_common_151),
    FormRedirect(152, "FORM_REDIRECT", R.string.processing_common_152),
    CardExpired(153, "Card Expired", R.string.processing_common_153),
    CardNumberInvalid(154, "Card number invalid", R.string.processing_common_154),
    RenewalRedirect(155, "RENEWAL_REDIRECT", R.string.processing_common_155),
    CardNotBinding(156, "card is not binding", R.string.processing_common_156),
    PrivatError(157, "PRIVAT_API_EXCEPTION", R.string.processing_common_157),
    NotEnoughMoney(200, "NOT_ENOUGH_MONEY", R.string.processing_common_200),
    HDOK(210, "HD_OK", R.string.processing_common_210),
    HDError(211, "HD_ERROR", R.string.processing_common_211),
    MdmNeedActivated(214, "MDM_NEED_ACTIVATED", R.string.processing_common_214),
    Failed(220, "FAILED", R.string.processing_common_220),
    CpProtocolError(221, "CP_PROTOCOL_ERROR", R.string.processing_common_221),
    CpConnectionError(222, "CP_CONNECTION_ERROR", R.string.processing_common_222),
    UnknownMSISDNCode(300, "Wrong msisdn code", R.string.processing_common_300),
    WrongMSISDNLength(301, "WRONG_MSISDN_LENGTH", R.string.processing_common_301),
    UserBlocked(302, "user blocked", R.string.processing_common_302),
    UserMustMigrate(303, "user should migrate", R.string.processing_common_303),
    UpdateRequired(304, "update required", R.string.processing_common_304),
    PromoCouponNotFound(500, "NO_SUCH_COUPON", R.string.processing_promo_500),
    PromoCouponAlreadyUsed(501, "ALREADY_USED", R.string.processing_promo_501),
    PromoCouponIssuedForAnotherUser(502, "ISSUED_FOR_ANOTHER_USER", R.string.processing_promo_502),
    PromoCouponDisabled(503, "DISABLED", R.string.processing_promo_503),
    PromoCouponExpired(504, "PROMO_CODE_EXPIRED", R.string.processing_promo_504),
    PromoCouponSMSAttemptsExceeded(505, "SMS_ATTEMPTS_EXCEEDED", R.string.processing_promo_505),
    ReferralCodeAlreadyActivated(506, "USER_ALREADY_INVITED", R.string.processing_promo_506),
    PromoCouponIssuedByCurrentUser(507, "COUPON_ISSUED_BY_CURRENT_USER", R.string.processing_promo_507),
    MultiStepSrvParametersNeeded(550, "MULTISTEP_PARAMETERS_NEEDED", R.string.processing_multi_step_550),
    MultiStepSrvNotFoundData(555, "NOT_FOUND_DATA", R.string.processing_multi_step_555),
    MultiStepSrvOutDateOrder(556, "OUTDATE_OF_MULTISTEP_ORDER", R.string.processing_multi_step_556),
    MultiStepSrvServerDataDifferWithClient(557, "STEP_ON_SERVER_DIFFER_WITH_CLIENT", R.string.processing_multi_step_557),
    MultiStepSrvMultiStepOrderNotFound(558, "ACTIVE_MULTISTEP_ORDER_NOT_FOUND", R.string.processing_multi_step_558),
    /**
     * Declaration order does not matter for lookup: codes are found through the map, not by
     * position, so 66 can sit among the 600s.
     */
    SmsCodeResent(66, "ENTER_REGISTRATION_CODE_SECOND_ATTEMPT", R.string.processing_common_66),
    SmsCodesLimitExceeded(666, "CODE_ATTEMPTS_LIMIT_EXCEEDED", R.string.processing_common_666),
    DeviceSmsCodesLimitExceeded(667, "DEVICE_CODE_ATTEMPTS_LIMIT_EXCEEDED", R.string.processing_common_667),
    MdmUnknownError(700, "MDM_UNKNOWN_ERROR", R.string.processing_mdm_700),
    MdmSessionExpired(701, "MDM_SESSION_EXPIRED", R.string.processing_mdm_701),
    MdmSmsCodeExpired(702, "MDM_SMS_CODE_EXPIRED", R.string.processing_mdm_702),
    MdmSmsCodeWrong(703, "MDM_SMS_CODE_WRONG", R.string.processing_mdm_703),
    MdmCardUnknown(704, "MDM_CARD_UNKNOWN", R.string.processing_mdm_704),
    MdmCardActivated(705, "MDM_CARD_ACTIVATED", R.string.processing_mdm_705),
    MdmCardNotReady(706, "MDM_CARD_NOT_READY", R.string.processing_mdm_706),
    NoNewMessagesFromSupport(5000, "No records found", 0),
    LocationError(9998, "incorrect location or yandex problem", R.string.processing_common_9998),
    IncorrectImage(9999, "Incorrect image", R.string.processing_common_9999),
    /**
     * UserDataError and NoFavoriteFound both use 10000. registerCode allows this only because
     * NoFavoriteFound is filed under FavoriteRemove and FavoriteEdit instead of CommonRequest.
     * Example: byCode(FavoriteEdit, 10000) gives NoFavoriteFound, while byCode(CommonRequest,
     * 10000) gives UserDataError.
     */
    UserDataError(10000, "UserDataError", R.string.processing_common_10000),
    NoFavoriteFound(10000, "NO_FAV_FOUND", R.string.processing_favorite_10000, RequestType.FavoriteRemove, RequestType.FavoriteEdit);

    public static final String LOG_TAG = ResponseCode.class.getSimpleName();
    /**
     * Maps each request type to its numeric codes and their constants. It is only written in the
     * static block, where registerCode creates an inner map the first time a type appears.
     */
    private static final Map<RequestType, Map<Integer, ResponseCode>> codesByRequestType;
    /**
     * Read-only: the unmodifiable wrapper throws on any attempt to add or remove members.
     */
    private static final Set<ResponseCode> authErrorCodes;

    static {
        // Enum constants are already constructed when this block runs, so values() and each
        // constant's requestTypes are ready to read.
        codesByRequestType = new EnumMap<>(RequestType.class);
        authErrorCodes = Collections.unmodifiableSet(EnumSet.of(
                AuthError,
                UserBlocked,
                UserMustMigrate,
                UpdateRequired
        ));
        // A constant listing several request types is registered once under each. A duplicate code
        // in any one of them throws IllegalStateException, which surfaces as
        // ExceptionInInitializerError and leaves the enum unusable.
        for (ResponseCode value : ResponseCode.values()) {
            for (RequestType type : value.requestTypes) {
                registerCode(value, type);
            }
        }
        // Guarantees a CommonRequest entry, so resolveCommonCode can call get on it without a null
        // map even if no constant were registered there.
        if (!codesByRequestType.containsKey(RequestType.CommonRequest)) {
            codesByRequestType.put(RequestType.CommonRequest, Collections.<Integer, ResponseCode>emptyMap());
        }
    }

    /**
     * Compared with the server's value; it needs to be unique only within one request type, not
     * across the whole enum.
     */
    private final int code;
    private final String message;
    /**
     * String resource id shown to the user, or 0 for the two constants declared without one.
     */
    private final int userMessage;
    /**
     * Request types under which this constant is registered; the varargs array is stored as
     * passed.
     */
    private final RequestType[] requestTypes;

    /**
     * Java picks this three-argument form over the varargs one for constants that pass no request
     * type, so each of them lands under CommonRequest.
     */
    private ResponseCode(int code, String message, int userMessage) {
        this(code, message, userMessage, RequestType.CommonRequest);
    }

    private ResponseCode(int code, String message, int userMessage, RequestType... requestTypes) {
        this.code = code;
        this.message = message;
        this.userMessage = userMessage;
        this.requestTypes = requestTypes;
    }

    public String getMessage() {
        return message;
    }

    public int getUserMessage() {
        return userMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * The requestType argument is used only in the log message.
     */
    private static ResponseCode resolveCommonCode(int code, RequestType requestType) {
        // Example: code 42 matches no constant, so get returns null and the method logs the code
        // and type and answers UnknownError.
        final ResponseCode result = codesByRequestType.get(RequestType.CommonRequest).get(code);
        if (result != null) {
            return result;
        }
        MelneLinLog.logError(LOG_TAG, String.format("Unknown server response code %s for request type %s",code, requestType));
        return UnknownError;
    }

    /**
     * Example: byCode(FavoriteRemove, 0) misses the FavoriteRemove map, which holds only
     * NoFavoriteFound, and falls back to the common map to return Ok.
     */
    public static ResponseCode byCode(RequestType requestType, int code) {
        // A null type, or a type with no constant registered under it, goes straight to the common
        // map.
        if ((requestType == null) || !codesByRequestType.containsKey(requestType)) {
            return resolveCommonCode(code, requestType);
        }
        // A type-specific entry wins over a common one with the same number; on a hit the map is
        // read twice with the same result.
        return codesByRequestType.get(requestType).get(code) == null
                ? resolveCommonCode(code, requestType) : codesByRequestType.get(requestType).get(code);
    }

    /**
     * EnumSet.contains returns false for null, so a null argument is simply not an auth error.
     */
    public static boolean isAuthError(ResponseCode arg) {
        return authErrorCodes.contains(arg);
    }

    private static void registerCode(ResponseCode code, RequestType requestType) {
        if (!codesByRequestType.containsKey(requestType)) {
            codesByRequestType.put(requestType, new HashMap<Integer, ResponseCode>());
        }
        Map<Integer, ResponseCode> typeMap = codesByRequestType.get(requestType);
        // Only the pair of code and request type must be unique; the same number may repeat under
        // different types.
        if (typeMap.get(code.code) != null) {
            throw new IllegalStateException("Duplicate response code found");
        }
        typeMap.put(code.code, code);
    }
}
