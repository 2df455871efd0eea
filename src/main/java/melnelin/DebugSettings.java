/*
 * Keeps developer overrides, such as the version name, server, test server address, vendor and
 * feature switches, as strings in the private "DebugPreferenceManager" preferences file. They are
 * reached through one shared instance. Writes always go to the file, but every getter returns an
 * empty string unless the app is a dev build, so in other builds the stored overrides have no
 * effect.
 */
package melnelin;

import android.content.Context;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;

public class DebugSettings
{
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static final DebugSettings INSTANCE = new DebugSettings();
	public static DebugSettings getInstance()
	{
		return INSTANCE;
	}
	private DebugSettings()
	{
		
	}
	public void setVersionName(String value)
	{
		putSetting("CUSTOM_VERSION_NAME", value);
	}
	public String getVersionName() {
		return getSetting("CUSTOM_VERSION_NAME");
	}
	public void setServerName(String value)
	{
		putSetting("CUSTOM_SERVER_NAME", value);
	}
	public GlobalSettings.Server getServer() {
		// The stored name is resolved through GlobalSettings.findServerByName; outside dev builds
		// the lookup receives an empty string.
		return GlobalSettings.findServerByName(getSetting("CUSTOM_SERVER_NAME"));
	}
	public void setTestServerAddress(String value)
	{
		putSetting("CUSTOM_TEST_SERVER_ADDRESS", value);
	}
	public String getTestServerAddress() {
		return getSetting("CUSTOM_TEST_SERVER_ADDRESS");
	}
	public void setVendor(String value)
	{
		putSetting("CUSTOM_VENDOR", value);
	}
	public String getVendor() {
		return getSetting("CUSTOM_VENDOR");
	}
	public void setAcquiringType(String value) {
		putSetting("ACQUIRING_TYPE", value);
	}
	public String getAcquiringType() {
		return getSetting("ACQUIRING_TYPE");
	}
	public void setMdmEnabled(String value) {
		putSetting("MDM_ENABLED", value);
	}
	public String getMdmEnabled() {
		return getSetting("MDM_ENABLED");
	}
	public void setMdmBonusEnabled(String value) {
		putSetting("MDM_BONUS_ENABLED", value);
	}
	public String getMdmBonusEnabled() {
		return getSetting("MDM_BONUS_ENABLED");
	}
	public void setMastercardDiscountsEnabled(String value) {
		putSetting("MASTERCARD_DISCOUNTS_ENABLED", value);
	}
	public String getMastercardDiscountsEnabled() {
		return getSetting("MASTERCARD_DISCOUNTS_ENABLED");
	}
	public void setCisDisabled(String value) {
		putSetting("CIS_DISABLED", value);
	}
	public String getCisDisabled() {
		return getSetting("CIS_DISABLED");
	}
	public void setInsuranceEnabled(String value) {
		putSetting("INSURANCE_ENABLED", value);
	}
	public String getInsuranceEnabled() {
		return getSetting("INSURANCE_ENABLED");
	}

	private void putSetting(String key, String value) {
		// commit writes the file before returning, unlike apply.
		MelneLinApplication
				.getContext()
				.getSharedPreferences("DebugPreferenceManager",
						Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
	private String getSetting(String key) {
		// A missing key also reads as an empty string, so callers cannot tell an unset value from
		// a non-dev build.
		return MelneLinApplication.isDevBuild()
				? MelneLinApplication.getContext().getSharedPreferences(
						"DebugPreferenceManager", Context.MODE_PRIVATE)
						.getString(key, "")
				: "";
	}
}
