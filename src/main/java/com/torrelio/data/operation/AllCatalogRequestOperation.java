/*
 * Sends one request that asks the server for several catalogs at once and stores every section
 * that comes back OK. The catalogs are services, commissions, settings, categories, hidden
 * screens, cities, SMS regexes, threshold info, localization, providers and, optionally, the
 * policy count. Each catalog is tagged with its locally stored version id, and each new version is
 * saved after its items. buildRequestBody must run before parseResponse, because it sets the drop
 * flag on each Requested constant and the policyRequired field that parseResponse reads. A failing
 * section does not stop the others; applyResult folds the failures into one status, which is
 * returned as an OperationResult.
 */
package com.torrelio.data.operation;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.PreferencesManager.Catalog;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.KeyValue;
import com.torrelio.data.dto.LeftMenuHiddenScreen;
import com.torrelio.data.dto.MdmFormCity;
import com.torrelio.data.dto.ThresholdPaymentConfiguration;
import com.torrelio.data.dto.MelnelinSettingsDto;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnelin.CollectionUtils;
import melnelin.CommissionParser;
import melnelin.DatabaseUtils2;
import melnelin.ErrorReporter;
import melnelin.DatabaseMapper;
import melnelin.LeftMenuHiddenScreenJsonParser;
import melnelin.LocaleLanguages;
import melnelin.LocalizedMessageJsonParser;
import melnelin.MdmFormJsonParser;
import melnelin.OperationResultParser;
import melnelin.OperationStatus;
import melnelin.ParcelUtils;
import melnelin.IdentifiedList;
import melnelin.ServiceList;
import melnelin.ServiceProvidersParser;
import melnelin.ServicesCategoriesParser;
import melnelin.ServicesParser;
import melnelin.SmsRegexParser;
import melnelin.SmsSettings;
import melnelin.ThresholdPaymentParser;
import melnelin.MelneLinRequest;
import melnelin.MelnelinSettings;
import melnelin.MelnelinSettingsParser;
import melnelin.InsuranceJsonParser;

public class AllCatalogRequestOperation extends MelneLinRequest {

    /**
     * Set in buildRequestBody and read in parseResponse, so that the policy section is parsed only
     * when it was requested.
     */
    private boolean policyRequired;

    /**
     * Each constant pairs the Catalog key that names its stored version with the JSON section key
     * that is both sent and read back, plus any attribute names to request.
     */
    enum Requested {
        /**
         * Services is the only constant with attributes. These are sent as conf.attrs so that the
         * server returns those fields for each service.
         */
        Services(Catalog.Services, "srvs", "id", "cat", "order", "name", "desc", "region", "com", "min", "max", "note", "params", "tut", "pic", "updateDate",
                "icon_mobile", "icon_url", "groups", "melnelin_account_allowed", "keywords", "top_order", "multi_step", "from_version", "amount_regexp",
                "amount_regexp_error"),
        Commissions(Catalog.Commissions, "coms"),
        MelnelinSettings(Catalog.MelnelinSettings, "settings"),
        ServiceCategories(Catalog.ServiceGroups, "cats"),
        HiddenScreens(Catalog.Screens, "screens"),
        MdmFormCities(Catalog.MdmFormCities, "mdm_cities"),
        SmsRegexes(Catalog.SmsRegexes, "sms_regex_list"),
        ThresholdInfo(Catalog.ThresholdInfo, "threshold_info");

        private final Catalog catalog;
        private final String type;
        private final List<String> attrs;
        /**
         * The drop flag lives on the enum constants, so it is shared by every instance of this
         * operation. It is true exactly when the request sent id 0, and parseResponse passes it to
         * the save calls as their boolean flag.
         */
        private boolean drop;

        private Requested(Catalog catalog, String type, String... attrs) {
            this.catalog = catalog;
            this.type = type;
            // The list is made unmodifiable because the constants are shared and the list is
            // handed out by getAttrs.
            this.attrs = Collections.unmodifiableList(Arrays.asList(attrs));
        }

        public Catalog getCatalog() {
            return catalog;
        }

        public String getType() {
            return type;
        }

        public List<String> getAttrs() {
            return attrs;
        }

        public boolean isDrop() {
            return drop;
        }

        public void setDrop(boolean drop) {
            this.drop = drop;
        }
    }

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject jsonObject = createBaseJson();
        // Each section is sent as {"conf":{"id":v,"attrs":[...]},"ver":2} under its type key. For
        // example, a stored Commissions version of 15 gives "coms":{"conf":{"id":15},"ver":2}.
        for (Requested requested : Requested.values()) {

            long id = 0;
            // When hasSameUserKey is false, no stored version is read, so every catalog is
            // requested from id 0 and gets drop set to true.
            if (hasSameUserKey()) {
                KeyValue value = DatabaseUtils2.loadKeyValue("Versions.", requested.getCatalog().name());
                id = DatabaseMapper.parseKeyValueLong(value);
            }
            // This must be recorded here, because parseResponse reads the flag after the stored
            // versions may already have been overwritten.
            requested.setDrop(id == 0);

            JSONObject confObject = new JSONObject();
            confObject.put("id", id);
            if (!CollectionUtils.isEmpty(requested.getAttrs())) {
                confObject.put("attrs", new JSONArray(requested.getAttrs()));
            }

            JSONObject categoryObject = new JSONObject();
            categoryObject.put("conf", confObject);
            categoryObject.put("ver", 2);
            jsonObject.put(requested.getType(), categoryObject);
        }

        // localization
        JSONObject localizationConfObject = new JSONObject();

        // Localization is reset to "0" in the database rather than in memory. The read below then
        // sends 0, and parseResponse later sees 0 and treats the data as a fresh load. A failed
        // save is reported outside dev builds and otherwise ignored, so the previously stored
        // version is sent instead.
        if (!hasSameUserKey()) {
            try {
                DatabaseUtils2.saveKeyValue("Versions.", Catalog.Localization.name(), "0");
            } catch (SQLException e) {
                if (!MelneLinApplication.isDevBuild()) {
                    ErrorReporter.report(e);
                }
            }
        }

        KeyValue value = DatabaseUtils2.loadKeyValue("Versions.", Catalog.Localization.name());
        long id = DatabaseMapper.parseKeyValueLong(value);
        localizationConfObject.put("id", id);

        // The codes of every app language are listed, so that messages come back for each of them.
        localizationConfObject.put("lc_msg", new JSONArray(LocaleLanguages.getLanguageCodes()));
        JSONObject localizationObject = new JSONObject();
        localizationObject.put("conf", localizationConfObject);
        jsonObject.put("lc", localizationObject);

        // service providers
        JSONObject providersObject = new JSONObject();
        // Providers carry no version id, so parseResponse saves them without a drop flag and
        // records no version for them.
        providersObject.put("serviceType", "RENEWAL");
        jsonObject.put("prvs", providersObject);

        // The policy count is requested when insurance is disabled, or when insurance ads are
        // enabled. If insurance is enabled and ads are off, the flag is false and the policy
        // section is neither sent nor parsed.
        policyRequired = !MelnelinSettings.getInstance().isInsuranceEnabled() || MelnelinSettings.getInstance().isInsuranceAdsEnabled();
        if (policyRequired) {
            JSONObject policyObject = new JSONObject();
            policyObject.put("count", true);
            jsonObject.put("policy", policyObject);
        }

        return jsonObject.toString();
    }

    /**
     * Overwrites the status only while it is not already an auth error. It does so when the
     * section reports an auth error, or when the section failed and the status is still Ok. The
     * first non-auth failure therefore sticks: if services fails with X and then lc fails with Y,
     * the status stays X. A later auth error A from providers replaces X, and nothing replaces A.
     * A null result changes nothing.
     */
    private void applyResult(OperationStatus operationStatus, OperationResult operationResult) {
        if (operationResult != null &&
                !ResponseCode.isAuthError(operationStatus.code) &&
                (ResponseCode.isAuthError(operationResult.getResponseCode2()) ||
                        (!operationResult.isOk() && operationStatus.code == ResponseCode.Ok))) {
            operationStatus.code = operationResult.getResponseCode2();
            operationStatus.text = operationResult.getDetails();
        }
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject jsonObject) throws DataException, SQLException, JSONException {
        Bundle bundle = new Bundle();
        // The result of every fixed section is parsed up front. The policy result is parsed
        // further down, and only when it was requested.
        OperationResult prvs = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, "prvs");
        OperationResult lcResult = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, "lc");
        OperationResult servicesCategories = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.ServiceCategories.getType());
        OperationResult commissions = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.Commissions.getType());
        OperationResult services = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.Services.getType());
        OperationResult hiddenScreens = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.HiddenScreens.getType());
        OperationResult mdmFormCities = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.MdmFormCities.getType());
        OperationResult smsRegexes = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.SmsRegexes.getType());
        OperationResult melnelinSettings = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.MelnelinSettings.getType());
        OperationResult thresholdInfo = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, Requested.ThresholdInfo.getType());

        OperationStatus operationStatus = new OperationStatus();
        // The status starts as Ok and stays Ok only when every section succeeds.
        operationStatus.code = ResponseCode.Ok;

        long id;
        // Every section follows the same pattern: parse it, save its items with the drop flag,
        // then store its new version under the Catalog name so that the next build sends that
        // version.
        if (servicesCategories.isOk()) {
            IdentifiedList res = ServicesCategoriesParser.parseCategories(jsonObject);
            DatabaseUtils2.saveServicesCategories(res.items, Requested.ServiceCategories.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.ServiceGroups.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, servicesCategories);
        }

        if (services.isOk()) {
            ServiceList res = ServicesParser.parseServices(jsonObject);
            DatabaseUtils2.saveServices(res, Requested.Services.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.Services.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, services);
        }

        if (commissions.isOk()) {
            IdentifiedList res = CommissionParser.parseCommissions(jsonObject);
            DatabaseUtils2.saveCommissions(res.items, Requested.Commissions.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.Commissions.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, commissions);
        }

        // Localization decides its flag from the version stored now, because buildRequestBody may
        // have reset that version to 0 instead of setting a drop flag.
        if (lcResult.isOk()) {
            IdentifiedList res = LocalizedMessageJsonParser.parseLocalizedMessages(jsonObject);
            KeyValue value = DatabaseUtils2.loadKeyValue("Versions.", Catalog.Localization.name());
            id = DatabaseMapper.parseKeyValueLong(value);
            DatabaseUtils2.saveLocalizedMessages(res.items, id == 0);
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.Localization.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, lcResult);
        }

        if (prvs.isOk()) {
            DatabaseUtils2.saveServiceProviders(ServiceProvidersParser.parseServiceProviders(jsonObject));
        } else {
            applyResult(operationStatus, prvs);
        }

        if (hiddenScreens.isOk()) {
            IdentifiedList<LeftMenuHiddenScreen> res = LeftMenuHiddenScreenJsonParser.parseLeftMenuHiddenScreens(jsonObject);
            DatabaseUtils2.saveAll(LeftMenuHiddenScreen.class, res.items, Requested.HiddenScreens.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.Screens.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, hiddenScreens);
        }

        // The previous SMS version is read before it is overwritten below. A missing key or an
        // unparsable value counts as 0.
        if (smsRegexes.isOk()) {
            long lastSmsRegexUpdate = 0;
            KeyValue keyValue = DatabaseUtils2.loadKeyValue("Versions.", Catalog.SmsRegexes.name());
            if (keyValue != null) {
                lastSmsRegexUpdate = ParcelUtils.parseLongOr(keyValue.value, 0);
            }

            SmsSettings smsSettings = SmsRegexParser.parseSmsRegexList(jsonObject);
            PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();
            preferencesManager.setSmsBalanceInfoTitle(smsSettings.title);
            preferencesManager.setSmsBalanceInfoDescription(smsSettings.url);
            preferencesManager.setSmsParsingGlobalEnabled(smsSettings.enabled);
            preferencesManager.setSmsOperationsGlobalEnabled(smsSettings.active);
            preferencesManager.setSmsBalancePeriod(smsSettings.maxAge);
            // Regexes and banks both use the SmsRegexes drop flag, since they arrive in one
            // section.
            DatabaseUtils2.saveSmsRegexes(smsSettings.regexes, Requested.SmsRegexes.isDrop());
            DatabaseUtils2.saveSmsBanks(smsSettings.banks, Requested.SmsRegexes.isDrop());
            // The version stored here is the section's lastUpdated value rather than a list id.
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.SmsRegexes.name(), String.valueOf(smsSettings.lastUpdated));

            // Only a newer list resets the last SMS operations and balance dates. For example, a
            // stored 100 with a new 120 resets both dates to 0, while a new 100 keeps them.
            if (smsSettings.lastUpdated > lastSmsRegexUpdate) {
                preferencesManager.setLastSmsOperationsDate(0);
                preferencesManager.setLastSmsBalanceDate(0);
            }

        } else {
            applyResult(operationStatus, smsRegexes);
        }

        if (melnelinSettings.isOk()) {
            IdentifiedList<MelnelinSettingsDto> res = MelnelinSettingsParser.parseMelnelinSettings(jsonObject);
            DatabaseUtils2.saveAll(MelnelinSettingsDto.class, res.items, Requested.MelnelinSettings.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.MelnelinSettings.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, melnelinSettings);
        }

        if (mdmFormCities.isOk()) {
            IdentifiedList<MdmFormCity> res = MdmFormJsonParser.parseMdmCities(jsonObject);
            DatabaseUtils2.saveEntitiesOf(MdmFormCity.class, res.items, Requested.MdmFormCities.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.MdmFormCities.name(), String.valueOf(res.id));
        } else {
            applyResult(operationStatus, mdmFormCities);
        }

        if (thresholdInfo.isOk()) {
            IdentifiedList<ThresholdPaymentConfiguration> responseBundle = ThresholdPaymentParser.parseThresholdPayment(jsonObject);
            DatabaseUtils2.saveAll(ThresholdPaymentConfiguration.class, responseBundle.items, Requested.ThresholdInfo.isDrop());
            DatabaseUtils2.saveKeyValue("Versions.", Catalog.ThresholdInfo.name(), String.valueOf(responseBundle.id));
        } else {
            applyResult(operationStatus, thresholdInfo);
        }

        // The policy section is read only when buildRequestBody asked for it. The count is stored
        // in preferences, not in the database.
        if (policyRequired) {
            OperationResult policyResult = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, "policy");
            if (policyResult.isOk()) {
                int count = InsuranceJsonParser.getCount(jsonObject);

                PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();
                preferencesManager.setInsurancesCount(count);
            } else {
                applyResult(operationStatus, policyResult);
            }
        }

        // The user's vendor is saved whatever the section results were.
        DatabaseUtils2.savePreferencesVendor(MelneLinApplication.getPreferencesManager().getUserVendor());

        // The bundle holds only the combined status; the catalog data itself lives in the database
        // and in preferences.
        bundle.putParcelable("com.torrelio.data.extras.operationResult", new OperationResult(request.getRequestType(),
                operationStatus.code, operationStatus.text));
        return bundle;
    }
}
