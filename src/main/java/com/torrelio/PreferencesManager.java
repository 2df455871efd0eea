/*
 * Wraps the app's default SharedPreferences in typed getters and setters, one string key per
 * setting. Every read and write gets the preferences through getPrefs using the stored Context.
 * Every write goes through putValue, which commits synchronously and treats null as removal.
 * Defaults differ by getter: getStringPref gives null, getLongPref gives -1, the boolean helpers
 * give false, and some int and long getters pass their own default. Catalog constants map to
 * per-catalog timestamp keys, and a few methods combine several keys, such as isLoggedIn and
 * getTemporaryBlockRemaining.
 */
package com.torrelio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.torrelio.data.dicts.LanguageManager.PrefsLanguage;
import com.torrelio.guide.GuideType;
import com.torrelio.ui.creditcard.AcquiringType;

import melnelin.DebugSettings;
import melnelin.ParcelUtils;
import melnelin.SmsBalanceManager;
import melnelin.TextFormatUtils;

public class PreferencesManager {
    /**
     * Because this is null, a missing string key reads as null. hasUserId and hasPin then treat
     * both null and empty as absent through TextUtils.isEmpty.
     */
    public static final String noValue = null;
    private static final String logTag = PreferencesManager.class.getSimpleName();
    private final Context context;

    /**
     * Instances come only from from(Context), which builds a new wrapper on every call. The
     * Context is the only state, so all instances share data through the same preferences file.
     */
    private PreferencesManager(Context context) {
        this.context = context;
    }

    public static enum Catalog {
        MelnelinSettings,
        Localization,
        ServiceGroups,
        Services,
        Commissions,
        IconCatalog,
        MockReports,
        MockInvoice,
        SQLData,
        CodeRange,
        UniCities,
        Screens,
        MdmFormCities,
        SmsRegexes,
        ThresholdInfo,
        MasterCardDiscounts,
        Faq,
        MdmMerchantCategory,
        InsuranceList,
        InsuranceTypes;

        private final String userID;

        Catalog() {
            // The key comes from the constant name, so Services uses "UserServices". Renaming or
            // removing a constant changes its key, and the timestamp stored under the old key is
            // no longer read.
            userID = String.format("User%s", name());
        }

        public String getUserID() {
            return userID;
        }
    }


    public boolean isUserContactsUploaded() {
        return getBooleanValue("userContactsUploaded", false);
    }

    public void setUserContactsUploaded(boolean value) {
        putValue("userContactsUploaded", value);
    }

    public boolean isMetroDialog() {
        return getBooleanValue("metro_dialog", false);
    }

    public void setMetroDialog(boolean value) {
        putValue("metro_dialog", value);
    }

    //устанавливаем задержку до времени когда можно будет снова отправить список операций на сервер
    public void setMinTimeUserOperationsReportsOnServer(long value) {
        putLongKey("minTimeUserOperationsReportsOnServer", value);
    }

    /**
     * The key spellings mix styles ("public_key" but "privateKey"). Each getter must use exactly
     * the same literal as its setter.
     */
    public String getPublicKey() {
        return getStringPref("public_key");

    }

    public String getPrivateKey() {
        return getStringPref("privateKey");

    }

    /**
     * Returns -1 when no terminal id has been stored.
     */
    public long getTerminalId() {
        return getLongPref("terminalId");
    }

    public String getLastSimId() {
        return getStringPref("lastSimId");
    }

    public void setLastSimId(String lastSimId) {
        putValue("lastSimId", lastSimId);
    }

    public String getUserId() {
        return getStringPref("userId");
    }

    public long getMinTimeUserOperationsReportsOnServer() {
        return getLongPref("minTimeUserOperationsReportsOnServer");
    }

    public void setPrivateKey(String privateKey) {
        putValue("privateKey", privateKey);
    }

    public void setPublicKey(String publicKey) {
        putValue("public_key", publicKey);
    }

    public void setTerminalId(long terminalId) {
        putLongKey("terminalId", terminalId);
    }

    public void setUserId(String userId) {
        putValue("userId", userId);
    }

    public void setFirstRun(boolean value) {
        putValue("FIRST_RUN", value);
    }

    /**
     * A fresh install reads false here until setFirstRun(true) is written, because the boolean
     * default is false.
     */
    public boolean isFirstRun() {
        return getBooleanPref("FIRST_RUN");
    }

    public String getGcmRegistrationId() {
        return getStringPref("gcmRegistrationId");
    }

    public void setGcmRegistrationId(String id) {
        putValue("gcmRegistrationId", id);
    }


    //удаляет все настройки
    public void clearAll() {
        // Removes every key, including the keys, PIN and user id. Afterwards hasUserId is false
        // and each Catalog timestamp reads -1.
        getPrefs().edit().clear().commit();
    }


    private String getStringPref(String keyName) {
        return getStringValue(keyName, noValue);
    }

    private String getStringValue(String keyName, String stringDefaultValue) {
        return getPrefs().getString(keyName, stringDefaultValue);
    }


    /**
     * -1 is the "never stored" value for long prefs, the same value getCatalogTimestamp returns
     * for a null catalog.
     */
    private long getLongPref(String keyName) {
        return getLongValue(keyName, -1);
    }

    private long getLongValue(String keyName, long longDefaultValue) {
        return getPrefs().getLong(keyName, longDefaultValue);
    }

    private int getIntValue(String keyName, int intDefaultValue) {
        return getPrefs().getInt(keyName, intDefaultValue);
    }

    /**
     * The key may be any object and is turned into text with String.valueOf. The long is boxed to
     * Long, so putValue stores it with putLong.
     */
    private void putLongKey(Object keyName, long value) {
        putValue(String.valueOf(keyName), value);
    }

    private boolean getBooleanPref(String keyName) {
        return getBooleanValue(keyName, false);
    }

    private boolean getBooleanValue(String keyName, boolean booleanDefaultValue) {
        return getPrefs().getBoolean(keyName, booleanDefaultValue);
    }

    /**
     * The runtime type of value picks the editor method, and each branch opens its own editor and
     * commits. An empty key only logs a warning. Null removes the key, so the getter then returns
     * its default. A value of any other type, such as a Float or an array, matches no branch and
     * writes nothing. The stored type must match the getter's type: a key written as an Integer
     * but read with getLong throws ClassCastException.
     */
    private void putValue(String keyName, Object value) {
        if (TextUtils.isEmpty(keyName)) {
            Log.w(logTag, "putValue, you are trying to put an empty preferences parameter name!");
        } else if (value == null) {
            getPrefs().edit().remove(keyName).commit();
        } else if (value instanceof String) {
            getPrefs().edit().putString(keyName, (String) value).commit();
        } else if (value instanceof Boolean) {
            getPrefs().edit().putBoolean(keyName, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            getPrefs().edit().putInt(keyName, (Integer) value).commit();
        } else if (value instanceof Long) {
            getPrefs().edit().putLong(keyName, (Long) value).commit();
        }
    }

    private SharedPreferences getPrefs() {
        // Looked up again on every call. The platform keeps one SharedPreferences instance per
        // file, so each call sees the same data.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesManager from(Context context) {
        return new PreferencesManager(context);
    }

    /**
     * A null catalog is ignored here, and getCatalogTimestamp returns -1 for it.
     */
    public void setCatalogTimestamp(Catalog catalog, long timestamp) {
        if (catalog != null) {
            putLongKey(catalog.getUserID(), timestamp);
        }
    }

    public long getCatalogTimestamp(Catalog catalog) {
        return catalog == null ? -1 : getLongPref(catalog.getUserID());
    }


    public boolean hasUserId() {
        return !TextUtils.isEmpty(getUserId());
    }

    public void setWelcomeShowed(boolean value) {
        putValue("welcome_showed", value);
    }

    public boolean isWelcomeShowed() {
        return getBooleanValue("welcome_showed", false);
    }

    public String getPin() {
        return getStringPref("pin");
    }

    public void setPin(String pin) {
        putValue("pin", pin);
    }

    /**
     * Reads the same "pin" key as getPin, so an empty stored PIN counts as no PIN.
     */
    public boolean hasPin() {
        return !TextUtils.isEmpty(getStringPref("pin"));
    }

    public void setChangePin(boolean changePin) {
        putValue("change_pin", changePin);
    }

    public void setLastContactsUpdate(long lastContactsUpdate) {
        putValue("lastContactsUpdate", lastContactsUpdate);
    }

    public long getLastContactsUpdate() {
        return getLongPref("lastContactsUpdate");
    }

    public boolean isGuideShown(GuideType type) {
        return getBooleanValue(type.getPrefKey(), false);
    }

    public void setGuideShown(GuideType type, boolean value) {
        putValue(type.getPrefKey(), value);
    }

    public AcquiringType getAcquiringType() {
        // In dev builds, a non-empty debug setting takes priority over the stored type. Otherwise,
        // or when the debug value is empty, the stored name is used, with GATELINE passed to
        // parseEnum as the fallback.
        String typeString = MelneLinApplication.isDevBuild() ? DebugSettings.getInstance().getAcquiringType() : null;
        if (TextUtils.isEmpty(typeString)) {
            typeString = getStringPref("ACQUIRING_TYPE");
        }

        return ParcelUtils.parseEnum(AcquiringType.class, typeString, AcquiringType.GATELINE);
    }

    public void setAcquiringTypeByName(String typeName) {
        // Passes the name through parseEnum first, so what gets stored is always the name() of an
        // AcquiringType constant.
        AcquiringType acquiringType = ParcelUtils.parseEnum(AcquiringType.class, typeName, AcquiringType.GATELINE);
        setAcquiringType(acquiringType);
    }

    public void setAcquiringType(AcquiringType acquiringType) {
        // Stores the constant's name, so acquiringType must be non-null.
        putValue("ACQUIRING_TYPE", acquiringType.name());
    }

    public void setRateAppShowCounter(int value) {
        putValue("RATE_APP_SHOW_COUNTER", value);
    }

    public int getRateAppShowCounter() {
        return getIntValue("RATE_APP_SHOW_COUNTER", 0);
    }

    public void setRateAppLastDate(long value) {
        putValue("RATE_APP_LAST_DATE", value);
    }

    public long getRateAppLastDate() {
        // When no date is stored this returns the current time, so the elapsed time measured from
        // it starts at about zero. getLastActivityTime behaves the same way.
        return getLongValue("RATE_APP_LAST_DATE", System.currentTimeMillis());
    }

    public void setRateAppPaymentCounter(int value) {
        putValue("RATE_APP_PAYMENT_COUNTER", value);
    }

    public int getRateAppPaymentCounter() {
        return getIntValue("RATE_APP_PAYMENT_COUNTER", 0);
    }

    public void setRateAppLaterCounter(int value) {
        putValue("RATE_APP_LATER_COUNTER", value);
    }

    public int getRateAppLaterCounter() {
        return getIntValue("RATE_APP_LATER_COUNTER", 0);
    }

    public void setLastActivityTime(long value) {
        putValue("LAST_ACTIVITY_TIME", value);
    }

    public long getLastActivityTime() {
        return getLongValue("LAST_ACTIVITY_TIME", System.currentTimeMillis());
    }

    public void setWrongPinBlockTime(long time) {
        putValue("WRONG_PIN_BLOCK_TIME", time);
    }

    public long getWrongPinBlockTime() {
        return getLongValue("WRONG_PIN_BLOCK_TIME", 0);
    }

    public void setWrongPinAttempts(int attempts) {
        putValue("WRONG_PIN_ATTEMPTS", attempts);
    }

    public int getWrongPinAttempts() {
        return getIntValue("WRONG_PIN_ATTEMPTS", 0);
    }

    /**
     * While this stored count is positive the home page ignores back. Nothing in this version
     * stores it, so it reads 0 until something does.
     */
    public int getBackPressLockCount() {
        return getIntValue("BACK_PRESS_LOCK_COUNT", 0);
    }

    public boolean isBuiltinGcmSuccess() {
        return getBooleanValue("BUILTIN_GCM_SUCCESS", false);
    }

    public void setBuiltinGcmSuccess() {
        putValue("BUILTIN_GCM_SUCCESS", true);
    }

    public long getBuiltinGcmLastAttempt() {
        return getLongValue("BUILTIN_GCM_LAST_ATTEMPT", 0);
    }

    public void setBuiltinGcmLastAttempt(long bultinGcmLastAttempt) {
        putValue("BUILTIN_GCM_LAST_ATTEMPT", bultinGcmLastAttempt);
    }

    public boolean isLoginGcmSuccess() {
        return getBooleanValue("LOGIN_GCM_SUCCESS", false);
    }

    public void setLoginGcmSuccess(boolean loginGcmSuccess) {
        putValue("LOGIN_GCM_SUCCESS", loginGcmSuccess);
    }

    public long getLastEntryTime() {
        return getLongValue("LAST_ENTRY_TIME", 0);
    }

    public void setLastEntryTime(long lastEntryTime) {
        putValue("LAST_ENTRY_TIME", lastEntryTime);
    }

    public void setTutorialType(int value) {
        putValue("TUTORIAL_TYPE", value);
    }

    public int getTutorialType() {
        // -1 means no tutorial type has been stored.
        return getIntValue("TUTORIAL_TYPE", -1);
    }

    public void setUserVendor(String userVendor) {
        putValue("USER_VENDOR", userVendor);
    }

    public String getUserVendor() {
        // Defaults to an empty string, unlike getStringPref, which gives null.
        return getStringValue("USER_VENDOR", "");
    }

    public void setSavedVersion(int version) {
        putValue("SAVED_VERSION", version);
    }

    public int getSavedVersion() {
        return getIntValue("SAVED_VERSION", 0);
    }

    public PrefsLanguage getPrefsLanguage() {
        // Stores and reads the language code. fromLangCode receives null when no language has been
        // set.
        return PrefsLanguage.fromLangCode(getStringPref("language"));
    }

    public void setLanguage(PrefsLanguage language) {
        putValue("language", language.toLangCode());
    }

    public void markGoogleAdwordsInit() {
        putValue("GOOGLE_ADWORDS_INIT", true);
    }

    public boolean isGoogleAdwordsInit() {
        return getBooleanValue("GOOGLE_ADWORDS_INIT", false);
    }

    public void setSystemInfoWithoutGcmReported(boolean reported) {
        putValue("SYSTEM_INFO_WITHOUT_GCM_REPORTED", reported);
    }

    public boolean isSystemInfoWithoutGcmReported() {
        return getBooleanPref("SYSTEM_INFO_WITHOUT_GCM_REPORTED");
    }

    public void setGcmApiFailCounter(int value) {
        putValue("GCM_API_FAIL_COUNTER", value);
    }

    public int getGcmApiFailCounter() {
        return getIntValue("GCM_API_FAIL_COUNTER", 0);
    }

    public void setGcmApiFailReported(boolean value) {
        putValue("GCM_API_FAIL_REPORTED", value);
    }

    public boolean isGcmApiFailReported() {
        return getBooleanPref("GCM_API_FAIL_REPORTED");
    }

    public void setTemporaryBlockStart(long millis) {
        putValue("TEMPORARY_BLOCK_START", millis);
    }

    public void setTemporaryBlockDuration(long millis) {
        putValue("TEMPORARY_BLOCK_DURATION", millis);
    }

    public long getTemporaryBlockRemaining() {
        long start = getLongValue("TEMPORARY_BLOCK_START", -1L);
        long duration = getLongValue("TEMPORARY_BLOCK_DURATION", -1L);
        // Returns 0 unless both the start and the duration are stored, and never returns a
        // negative value. With start 1000, duration 5000 and a current time of 3000, it returns
        // 3000. At a current time of 7000 it returns 0.
        return (start < 0 || duration < 0) ? 0 : Math.max(start + duration - System.currentTimeMillis(), 0);
    }

    public void setLastSmsBalanceDate(long date) {
        putValue("LAST_SMS_BALANCE_DATE", date);
    }

    public long getLastSmsBalanceDate() {
        return getLongValue("LAST_SMS_BALANCE_DATE", 0);
    }

    public void setLastSmsOperationsDate(long date) {
        putValue("LAST_SMS_OPERATIONS_DATE", date);
    }

    public long getLastSmsOperationsDate() {
        return getLongValue("LAST_SMS_OPERATIONS_DATE", 0);
    }

    public void setSmsBalanceInfoTitle(String value) {
        putValue("SMS_BALANCE_INFO_TITLE_KEY", value);
    }

    public String getSmsBalanceInfoTitle() {
        return getStringPref("SMS_BALANCE_INFO_TITLE_KEY");
    }

    public void setSmsBalanceInfoDescription(String value) {
        putValue("SMS_BALANCE_INFO_DESCRIPTION_KEY", value);
    }

    public String getSmsBalanceInfoDescription() {
        return getStringPref("SMS_BALANCE_INFO_DESCRIPTION_KEY");
    }

    public boolean isShouldSendParsedCards() {
        return getBooleanPref("SHOULD_SEND_PARSED_CARDS");
    }

    public void setShouldSendParsedCards(boolean shouldSendParsedCards) {
        putValue("SHOULD_SEND_PARSED_CARDS", shouldSendParsedCards);
    }

    public long[] getSavedParsedCards() {
        // Both methods use a comma as the separator and one stored string. A change to the
        // separator must be made in both.
        return TextFormatUtils.splitToLongs(getStringPref("SAVED_PARSED_CARDS"), ",");
    }

    public void setSavedParsedCards(long[] savedParsedCards) {
        putValue("SAVED_PARSED_CARDS", TextFormatUtils.joinLongs(savedParsedCards, ","));
    }

    public void setSmsParsingGlobalEnabled(boolean value) {
        putValue("SMS_PARSING_GLOBAL_ENABLED", value);
    }

    public boolean isSmsParsingGlobalEnabled() {
        return getBooleanPref("SMS_PARSING_GLOBAL_ENABLED");
    }

    public void setSmsOperationsGlobalEnabled(boolean value) {
        putValue("SMS_OPERATIONS_GLOBAL_ENABLED", value);
    }

    public boolean isSmsOperationsGlobalEnabled() {
        return getBooleanPref("SMS_OPERATIONS_GLOBAL_ENABLED");
    }

    public long getSmsBalancePeriod() {
        // When no period is stored, the window constant from SmsBalanceManager is returned.
        return getLongValue("SMS_BALANCE_PERIOD", SmsBalanceManager.BALANCE_WINDOW_MILLIS);
    }

    public void setSmsBalancePeriod(long smsBalancePeriod) {
        putValue("SMS_BALANCE_PERIOD", smsBalancePeriod);
    }

    public boolean isCardAdDialogShown() {
        return getBooleanValue("CARD_AD_DIALOG_SHOWN", false);
    }

    public void setCardAdDialogShown(boolean value) {
        putValue("CARD_AD_DIALOG_SHOWN", value);
    }

    public boolean isIdentificationDialogShown() {
        return getBooleanValue("IDENTIFICATION_DIALOG_SHOWN", false);
    }

    public void setIdentificationDialogShown(boolean value) {
        putValue("IDENTIFICATION_DIALOG_SHOWN", value);
    }

    public int getInsurancesCount() {
        return getIntValue("INSURANCES_COUNT", 0);
    }

    public void setInsurancesCount(int count) {
        putValue("INSURANCES_COUNT", count);
    }

    public int getInsurancesRemaining() {
        // Defaults to 1, while getInsurancesCount defaults to 0.
        return getIntValue("INSURANCES_REMAINING", 1);
    }

    public void setInsurancesRemaining(int count) {
        putValue("INSURANCES_REMAINING", count);
    }

    public boolean isInsuranceAdShowed() {
        return getBooleanPref("INSURANCE_AD_SHOWED");
    }

    public void markInsuranceAdShowed() {
        putValue("INSURANCE_AD_SHOWED", true);
    }

    /**
     * Text variant of the insurance promo button, 0 or 1. It is chosen at random on first use and
     * kept, so a user always sees the same button text.
     */
    public int getInsuranceButtonVariant() {
        // -1 marks "not chosen yet" and triggers the one-time random pick below.
        int variant = getIntValue("INSURANCE_BUTTON_VARIANT", -1);
        if (variant < 0) {
            // Math.random() is in [0, 1), so the product is in [0, 2) and truncates to 0 or 1. For
            // example, 0.73 gives 1.46, which becomes 1, and 0.2 gives 0.4, which becomes 0.
            variant = (int) (Math.random() * 2);
            putValue("INSURANCE_BUTTON_VARIANT", variant);
        }
        return variant;
    }

    public String getPhoneNumber() {
        return getStringPref("phoneNumber");
    }

    public void setPhoneNumber(String phoneNumber) {
        putValue("phoneNumber", phoneNumber);
    }

    /**
     * Set on logout; the next data load then wipes the stored data (see needsDataReset), which
     * also clears this flag.
     */
    public void setLogoutFlag(boolean value) {
        putValue("LOGOUT_FLAG", value);
    }

    public boolean needsDataReset() {
        // Reads the same "LOGOUT_FLAG" key that setLogoutFlag writes.
        return getBooleanPref("LOGOUT_FLAG");
    }

    public boolean isLoggedIn() {
        // True only when a non-empty user id is stored and no reset is pending. After
        // setLogoutFlag(true), this returns false even though the user id is still stored.
        return hasUserId() && !needsDataReset();
    }

    public void setFirstPayDate(long date) {
        putValue("FIRST_PAY_DATE", date);
    }

    public long getFirstPayDate() {
        // Returns -1 when no first payment date has been stored.
        return getLongPref("FIRST_PAY_DATE");
    }

    public boolean isInfoPageSeen() {
        return getBooleanPref("INFO_PAGE_SEEN");
    }

    public void markInfoPageSeen() {
        putValue("INFO_PAGE_SEEN", true);
    }

    public void resetInfoPageSeen() {
        // Stores false instead of removing the key, which reads the same as never set.
        putValue("INFO_PAGE_SEEN", false);
    }

    public boolean isPaymentHistoryHintSeen() {
        return getBooleanPref("PAYMENT_HISTORY_HINT_SEEN");
    }

    public void setPaymentHistoryHintSeen() {
        putValue("PAYMENT_HISTORY_HINT_SEEN", true);
    }

    public boolean isPaymentHistoryDisabled() {
        return getBooleanPref("PAYMENT_HISTORY_DISABLED");
    }

    public void togglePaymentHistory() {
        // Reads the current value and writes its opposite. An unset key reads false, so the first
        // call stores true.
        putValue("PAYMENT_HISTORY_DISABLED", !isPaymentHistoryDisabled());
    }

    public boolean isBinCashOutPromoShown() {
        return getBooleanPref("BIN_CASH_OUT_PROMO_SHOWN");
    }

    public void setBinCashOutPromoShown(boolean value) {
        putValue("BIN_CASH_OUT_PROMO_SHOWN", value);
    }
}
