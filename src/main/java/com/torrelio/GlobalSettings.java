/*
 * Holds the app's endpoint settings as enums and static selectors. Each Server constant joins a
 * host with fixed path suffixes into API, geo and insurance URLs. UnicomServer keeps a URL
 * template whose placeholder is filled per partner. SupportServer holds two fixed URLs. The three
 * public static fields choose the active constants and can be reassigned at runtime.
 * findServerByName turns a stored name back into a Server, and buildOfferUrl adds the device
 * vendor and the preferred app language as query parameters.
 */
package com.torrelio;

import android.text.TextUtils;

import com.torrelio.data.dicts.LanguageManager.PrefsLanguage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import melnelin.DeviceInfo;
import melnelin.HttpUtils;
import melnelin.ParcelUtils;
import melnelin.ServerDefaults;
import melnelin.TextFormatUtils;

public class GlobalSettings {
    public static enum Server {
        Production(
                "https://p.payapp.example",
                "/protocol/jsonGate",
                "/GeoService/geoJsonGate",
                "/protocol/insurance",
                false),

        Test(
                "http://office.payapp.example:8081",
                "/PayprocHttpGate/jsonGate",
                "/GeoService/geoJsonGate",
                "/PayprocHttpGate/insurance",
                true),

        PreProduction(
                "https://p2.payapp.example",
                "/protocol/jsonGate",
                "/GeoService/geoJsonGate",
                "/protocol/insurance",
                false),

        LocalTest(
                "http://192.168.10.132:8080",
                "/PayprocHttpGate/jsonGate",
                "/GeoService/geoJsonGate",
                "/PayprocHttpGate/insurance",
                true);

        private final String apiSuffix;
        private final String geoSuffix;
        private final String insuranceSuffix;
        /**
         * Set once by the constructor and never changed by setServer. It is true for Test and
         * LocalTest and false for Production and PreProduction.
         */
        private final boolean isTestDatabase;
        /**
         * The host and the three URLs built from it are mutable state on a singleton enum
         * constant. After setServer runs, every holder of that constant sees the new URLs.
         */
        private String server;
        private String apiUrl;
        private String geoUrl;
        private String insuranceUrl;

        Server(String server, String apiSuffix, String geoSuffix, String insuranceSuffix, boolean isTestDatabase) {
            this.apiSuffix = apiSuffix;
            this.geoSuffix = geoSuffix;
            this.insuranceSuffix = insuranceSuffix;
            this.isTestDatabase = isTestDatabase;
            // Must run after the suffix fields are assigned. Called earlier, each suffix would
            // still be null and the URLs would end in the text "null".
            setServer(server);
        }

        public String getServer() {
            return server;
        }

        /**
         * Rebuilds all three URLs at once so they always share the current host. For Test, apiUrl
         * becomes the new host followed by "/PayprocHttpGate/jsonGate".
         */
        public void setServer(String server) {
            this.server = server;
            apiUrl = server + apiSuffix;
            geoUrl = server + geoSuffix;
            insuranceUrl = server + insuranceSuffix;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getGeoUrl() {
            return geoUrl;
        }

        public String getInsuranceUrl() {
            return insuranceUrl;
        }

        public boolean isTestDatabase() {
            return isTestDatabase;
        }
    }

    public static enum UnicomServer {
        Unicom("https://api.unicom24.ru", "/api/partners/%s/v1"),

        PayProc("https://account.payapp.example", "/api/partners/%s/v1");

        private String baseUrl;
        private String url;

        UnicomServer(String baseUrl, String apiSuffix) {
            this.baseUrl = baseUrl;
            // The built url keeps a %s placeholder, which getRequestUrl fills with a partner
            // value.
            url = baseUrl + apiSuffix;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * Fills the placeholder and always adds one trailing slash, plus apiLevel and a second
         * slash when apiLevel is non-empty. For example, PayProc with NBKI and a null apiLevel
         * gives the base URL plus "/api/partners/nbki/v1/", and apiLevel "v2" gives
         * "/api/partners/nbki/v1/v2/". The partner must be non-null because its value is read
         * directly.
         */
        public String getRequestUrl(UnicomServer.Partner partner, String apiLevel) {
            String baseUrl = String.format(url, partner.getValue());
            StringBuilder sb = new StringBuilder(baseUrl);
            sb.append("/");
            if (!TextUtils.isEmpty(apiLevel)) {
                sb.append(apiLevel);
                sb.append("/");
            }
            return sb.toString();
        }

        public enum Partner {
            COMMON("common"),
            BANK_CHECK("bankcheck"),
            NBKI("nbki"),
            ENTITY_CHECK("entity_check");

            private String mValue;

            Partner(String mValue) {
                this.mValue = mValue;
            }

            public String getValue() {
                return mValue;
            }
        }
    }

    public static enum SupportServer {
        Main("http://support.payapp.example/api.php", "http://support.payapp.example/r/");

        private String apiUrl;
        private String imageUrl;

        SupportServer(String apiUrl, String imageUrl) {
            this.apiUrl = apiUrl;
            this.imageUrl = imageUrl;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Not final, so findServerByName uses whatever value this field holds at the moment of the
     * call.
     */
    public static Server defaultServer = ServerDefaults.DEFAULT_SERVER;

    public static UnicomServer defaultUnicomServer = UnicomServer.PayProc;

    public static SupportServer supportServer = SupportServer.Main;


    /**
     * Passes defaultServer to parseEnum as the fallback value.
     */
    public static Server findServerByName(String serverName) {
        return ParcelUtils.parseEnum(Server.class, serverName, defaultServer);
    }

    /**
     * Reads the language through the application's PreferencesManager, so that manager must be
     * available before this is called. The vendor is lowercased before it is added, and the
     * parameters are added in the order vendor, then lang.
     */
    public static String buildOfferUrl() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("vendor", TextFormatUtils.toLowerLocale(DeviceInfo.getDisplayVendor())));
        PrefsLanguage language = MelneLinApplication.getPreferencesManager().getPrefsLanguage();
        params.add(new BasicNameValuePair("lang", language.getAppLanguage().getLangCode()));
        return HttpUtils.buildUrl("http://payapp.example/mobile-oferta", params);
    }
}
