/*
 * Reads feature flags and values from a map of setting DTOs keyed by string. Each getter looks up
 * one key and falls back to a default given by the caller when the entry or its value is missing
 * or empty. Several flags first consult DebugSettings: a non-empty debug string wins and is parsed
 * with ParcelUtils.parseBooleanOr, and otherwise the remote setting is used. One shared instance
 * is reached through getInstance.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.dto.MelnelinSettingsDto;
import com.torrelio.util.UpdateListener;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MelnelinSettings {
	private static final MelnelinSettings instance = new MelnelinSettings();
	public static final UpdateListener updateListener = new SettingsUpdateListener();

	private static final byte[] emptyBytes = new byte[0];
	final AtomicBoolean settingsLoaded = new AtomicBoolean(
			false);

	/**
	 * Starts as an empty map, so every getter returns its default until this field is assigned a
	 * loaded map.
	 */
	Map<String, MelnelinSettingsDto> settings = Collections.emptyMap();

	public static MelnelinSettings getInstance() {
		return instance;
	}

	private MelnelinSettings() {

	}

	public boolean isInsuranceEnabled() {
		String insuranceEnabled = DebugSettings.getInstance().getInsuranceEnabled();
		if (TextUtils.isEmpty(insuranceEnabled)) {
			return getBooleanSetting("payproc.insurance.enabled", false);
		} else {
			return ParcelUtils.parseBooleanOr(insuranceEnabled, false);
		}
	}

	public boolean isInsuranceAdsEnabled() {
		// With no stored value, ads follow the insurance flag itself, so enabling insurance also
		// enables ads unless this setting says otherwise.
		return getBooleanSetting("payproc.insurance.ads.enabled", isInsuranceEnabled());
	}

	public boolean isMdmEnabled() {
		String mdmEnabled = DebugSettings.getInstance().getMdmEnabled();
		if (TextUtils.isEmpty(mdmEnabled)) {
			return getBooleanSetting("mdm.enabled", false);
		} else {
			return ParcelUtils.parseBooleanOr(mdmEnabled, false);
		}
	}

	public byte[] getMdmCert() {
		return (byte[]) getBytesSetting("mdm.cert", emptyBytes);
	}

	public long getServiceIdSetting(String attrId, long defaultVal) {
		// The key is built by prefix, e.g. attrId "tax" reads "srv.id.tax".
		return getLongSetting("srv.id.".concat(attrId), defaultVal);
	}

	public long getGroupIdSetting(String attrId, long defaultVal) {
		return getLongSetting("group.id.".concat(attrId), defaultVal);
	}

	public boolean isMerchantBonusEnabled() {
		String mdmBonusEnabled = DebugSettings.getInstance().getMdmBonusEnabled();
		boolean bonusEnabled;
		if (TextUtils.isEmpty(mdmBonusEnabled)) {
			bonusEnabled = getBooleanSetting("mdm.merchant_bonus", false);
		} else {
			bonusEnabled = ParcelUtils.parseBooleanOr(mdmBonusEnabled, false);
		}
		// Bonus needs both its own flag and MDM; with MDM off this is false whatever the bonus
		// setting or debug override says.
		return isMdmEnabled() && bonusEnabled;
	}

	public boolean isMastercardDiscountEnabled() {
		String discounts = DebugSettings.getInstance().getMastercardDiscountsEnabled();
		if (TextUtils.isEmpty(discounts)) {
			// Unlike the other flags, the remote default here is true, while an unparsable debug
			// override still falls back to false.
			return getBooleanSetting("mastercard_discount", true);
		}
		return ParcelUtils.parseBooleanOr(discounts, false);
	}

	public boolean isC2cCisDisabled() {
		String option = DebugSettings.getInstance().getCisDisabled();
		if (TextUtils.isEmpty(option)) {
			return getBooleanSetting("c2c_cis_disabled", false);
		}
		return ParcelUtils.parseBooleanOr(option, false);
	}

  public String getInsurancePhone() {
    return getStringSetting("insurance.phone", "");
  }

	public boolean isInsuranceLongAgreement() {
		return getBooleanSetting("insurance.long_agreement", false);
	}

	public String getDadataKey() {
		return getStringSetting("dadata.key", "");
	}

	private String getStringSetting(String setting, String defVal) {
		MelnelinSettingsDto s = settings.get(setting);
		// Only a missing entry or a null value gives the default; an empty string is returned as
		// is, unlike the other getters.
		if (s == null || s.value == null) {
			return defVal;
		} else {
			return s.value;
		}
	}

	private boolean getBooleanSetting(String setting, boolean defVal) {
		MelnelinSettingsDto s = settings.get(setting);
		if (s == null || TextUtils.isEmpty(s.value)) {
			return defVal;
		} else {
			// Boolean.valueOf gives true only for "true" ignoring case; any other text, such as
			// "1" or "yes", reads as false.
			return Boolean.valueOf(s.value).booleanValue();
		}
	}

	private long getLongSetting(String setting, long defVal) {
		MelnelinSettingsDto s = this.settings.get(setting);
		if (s == null || TextUtils.isEmpty(s.value)) {
			return defVal;
		} else {
			// A non-numeric value makes Long.parseLong throw NumberFormatException to the caller,
			// and the default is not used then.
			return Long.parseLong(s.value);
		}
	}

	private byte[] getBytesSetting(String setting, byte[] defVal) {
		MelnelinSettingsDto s = settings.get(setting);
		if (s == null || TextUtils.isEmpty(s.value)) {
			return defVal;
		} else {
			// The text is encoded with the platform default charset; when nothing is stored, every
			// call returns the same shared emptyBytes array.
			return s.value.getBytes();
		}
	}
}
