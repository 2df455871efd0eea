/*
 * Parses the service configuration under srvs.conf into a ServiceList, and removes stored services
 * again through ORMLite DAOs. parseServices drops services excluded for the running app version,
 * splits the rest by category and builds their input parameters with parseParameters, which in
 * turn fills each parameter's choice list through parseParameterValues. deleteServices works from
 * the same ServiceList: it gathers the ids from both lists and removes parameter values, services
 * and parameters in an order that keeps the parameter lookup valid.
 */
package melnelin;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceParameter;
import com.torrelio.data.dto.ServiceParameterValue;
import com.torrelio.data.model.ServiceAffiliation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesParser {

    public static ServiceList parseServices(JSONObject json) throws JSONException {
        if (json == null) return null;

        ServiceList services = new ServiceList();
        // Services with a non-zero cat go to items; those with cat 0, or none, since optLong then
        // gives 0, go to services. Both lists are assigned before parsing, so an empty config
        // still yields two empty lists.
        List<Service> category = new LinkedList<Service>();
        List<Service> noCategory = new LinkedList<Service>();
        services.items = category;
        services.services = noCategory;

        json = json.getJSONObject("srvs").getJSONObject("conf");
        // The list id is the configuration id; srvs, conf and id are required and throw when
        // missing.
        services.id = json.getLong("id");
        JSONArray array = json.optJSONArray("srv");
        if (!CollectionUtils.isEmpty(array)) {
            int total = array.length();
            // The app version is parsed once and compared with each service's exclusion version.
            Version appVersion = Version.parse(DeviceInfo.getDisplayVersionName());

            for (int i = 0; i < total; i++) {
                JSONObject jsonService = array.getJSONObject(i);
                final Version excludedVersion = Version.parse(jsonService.optString("excluded_till_version", ""));
                // skip the service if the app version is not above the excluded one,
                // or if the app version is invalid while the excluded one is valid
                if (appVersion.compareVersion(excludedVersion) <= 0
                        || (!appVersion.isValid() && excludedVersion.isValid())) {
                    continue;
                }
                Service service = new Service();
                service.id = jsonService.optLong("id");
                // A missing order or top_order gets the largest value of its type, while the other
                // numeric fields default to 0.
                service.order = jsonService.optLong("order", Long.MAX_VALUE);
                service.topOrder = jsonService.optInt("top_order", Integer.MAX_VALUE);
                service.cat = jsonService.optLong("cat");
                service.region = jsonService.optLong("region");
                service.min = jsonService.optLong("min");
                service.max = jsonService.optLong("max");
                service.updateDate = jsonService.optString("updateDate");
                // Services allow the melnelin account as a source unless they say otherwise.
                service.allowSourceMelnelin = jsonService.optBoolean("melnelin_account_allowed", true);
                service.keywords = JsonUtils.joinArray(jsonService.optJSONArray("keywords"));
                service.multiStep = jsonService.optBoolean("multi_step");
                service.amountRegexp = jsonService.optString("amount_regexp");
                service.amountRegexpErrorKey = jsonService.optString("amount_regexp_error");
                service.affiliation = 0L; // bits are added from the groups below
                JSONArray requisites = jsonService.optJSONArray("groups");
                if (!CollectionUtils.isEmpty(requisites)) {
                    int size = requisites.length();
                    for (int j = 0; j < size; j++) {
                        String requisites1 = requisites.getString(j);
                        ServiceAffiliation affiliation = ParcelUtils.parseEnum(ServiceAffiliation.class, requisites1, ServiceAffiliation.UNKNOWN);
                        if (affiliation != ServiceAffiliation.UNKNOWN) {
                            // Each recognised group name ORs its bit into the mask, and unknown
                            // names are dropped. Example: groups with values 1 and 4 give
                            // affiliation 5, and a repeated name changes nothing.
                            service.affiliation |= affiliation.getValue();
                        }
                    }
                }
                service.name = jsonService.optString("name");

                service.desc = jsonService.optString("desc");
                service.note = jsonService.optString("note");
                service.pic = jsonService.optString("pic");
                if (TextUtils.isEmpty(service.pic)) service.pic = null; // we need null if there is no pic
                service.icon = jsonService.optString("icon_mobile");
                service.iconUrl = ImageUtils.addDefaultSizeParams(jsonService.optString("icon_url", ""));

                service.quiz = jsonService.optBoolean("tut", false);

                JSONArray parameters = jsonService.optJSONArray("params");
                if (!CollectionUtils.isEmpty(parameters)) {
                    // Parameters are parsed only for a non-empty params array; otherwise
                    // service.parameters keeps whatever the Service object starts with.
                    service.parameters = parseParameters(service.id, parameters, ServiceParameter.class, ServiceParameterValue.class);
                }

                if (service.cat == 0) {
                    noCategory.add(service);
                } else {
                    category.add(service);
                }
            }
        }
        return services;
    }

    /**
     * Generic, so callers can build their own ServiceParameter and entry subclasses from the same
     * JSON shape. Both classes are created by reflection and so need an accessible no-argument
     * constructor. Every parameter gets the given service id, and its values, if any, are parsed
     * with the parameter as their source.
     */
    public static <P extends ServiceParameter, V extends ServiceParameterEntry> List<P>
    parseParameters(long serviceId, JSONArray parameters, Class<P> pc, Class<V> vc) throws JSONException {
        List<P> parObjects = new ArrayList<P>(parameters.length());
        final int totalParams = parameters.length();
        for (int i = 0; i < totalParams; i++) {
            JSONObject jsonParameter = parameters.getJSONObject(i);
            P parObject;
            try {
                // Any reflection failure is rethrown as JSONException, so callers deal with a
                // single exception type; only the message of the cause is kept.
                parObject = pc.newInstance();
            } catch (Exception e) {
                throw new JSONException("Can not parse parameters, because " + e.getMessage());
            }
            // The parameter is added before its fields are filled; the list holds the same object,
            // so the later assignments still show in it.
            parObjects.add(parObject);
            parObject.serviceId = serviceId;
            parObject.defaultValue = jsonParameter.optString("default");
            parObject.desc = jsonParameter.optString("desc");
            // mask_2 takes precedence over mask whenever the key exists; type_2 and type below
            // follow the same rule.
            if(jsonParameter.has("mask_2")) {
                parObject.mask = jsonParameter.getString("mask_2");
            } else {
                parObject.mask = jsonParameter.optString("mask");
            }
            parObject.name = jsonParameter.optString("name");
            parObject.note = jsonParameter.optString("note");
            parObject.regexp = jsonParameter.optString("regexp");
            parObject.errorRegexpKey = jsonParameter.optString("regexp_error");
            parObject.runtimeRegexp = jsonParameter.optString("runtime_regexp");
            parObject.errorRuntimeRegexpKey = jsonParameter.optString("runtime_regexp_error");
            parObject.jsValidatorBody = jsonParameter.optString("js_validator_body");
            if(jsonParameter.has("type_2")) {
                parObject.type = jsonParameter.getString("type_2");
            } else {
                parObject.type = jsonParameter.optString("type");
            }
            parObject.r = jsonParameter.optBoolean("r");
            parObject.min = jsonParameter.optInt("min");
            parObject.max = jsonParameter.optInt("max");
            parObject.order = jsonParameter.optLong("order");
            parObject.isMain = jsonParameter.optBoolean("main");
            parObject.hidden = jsonParameter.optBoolean("hidden");
            // editable defaults to true, unlike the other flags, which default to false.
            parObject.editable = jsonParameter.optBoolean("editable", true);
            parObject.value = jsonParameter.optString("value");
            parObject.autocompleteSource = jsonParameter.optString("autocomp_source", "");
            parObject.autocompleteInsertTo = jsonParameter.optString("autocomp_insert_to", "");
            parObject.autocompleteMinChars = jsonParameter.optInt("autocomp_min_chars");
            parObject.autocompleteDelay = jsonParameter.optLong("autocomp_delay");
            parObject.group = jsonParameter.optString("group");
            JSONArray values = jsonParameter.optJSONArray("values");
            if (!CollectionUtils.isEmpty(values)) {
                // An empty or missing values array leaves the parameter's values untouched.
                List<V> entries = parseParameterValues(parObject, values, vc);
                parObject.setValues(entries);
            }
        }
        return parObjects;
    }

    /**
     * Builds the choice entries of one parameter in array order. Each entry's order is its
     * zero-based index, and fillFrom copies data from the owning parameter after the entry's own
     * fields are set.
     */
    private static <T extends ServiceParameterEntry> List<T> parseParameterValues(ServiceParameter parameter,
                                                                                     JSONArray jPV, Class<T> tc) throws JSONException {
        List<T> parameterValues = new ArrayList<T>(jPV.length());
        final int pvCount = jPV.length();
        for (int j = 0; j < pvCount; j++) {
            JSONObject jsonParameterValue = jPV.getJSONObject(j);
            T parameterValue;
            try {
                parameterValue = tc.newInstance();
            } catch (Exception e) {
                throw new JSONException("Can not parse parameterValues, because " + e.getMessage());
            }
            parameterValue.order = j;
            parameterValue.name = jsonParameterValue.optString("name");
            parameterValue.value = jsonParameterValue.optString("value");
            parameterValue.subValue = jsonParameterValue.optString("subvalue");
            parameterValue.fillFrom(parameter);
            parameterValues.add(parameterValue);
        }
        return parameterValues;
    }

    /**
     * Appends, so calling it for both lists of a ServiceList gathers every service id into one
     * list.
     */
    private static void collectIds(List<Service> services, List<Long> ids) {
        for (Service service : services) {
            ids.add(service.id);
        }
    }

    public static void deleteServices(ServiceList serviceList,
                                      Dao<Service, Long> serviceDao,
                                      Dao<ServiceParameter, Long> serviceParameterDao,
                                      Dao<ServiceParameterValue, Long> serviceParameterValueDao) throws SQLException {
        List<Long> serviceIdsToDelete = new LinkedList<Long>();

        collectIds(serviceList.items, serviceIdsToDelete);
        collectIds(serviceList.services, serviceIdsToDelete);

        // Subquery selecting the database ids of the parameters that belong to the services being
        // deleted.
        QueryBuilder<ServiceParameter, Long> parameterIdQueryBuilder = serviceParameterDao.queryBuilder().selectColumns("dbId");
        Where<ServiceParameter, Long> parameterIdsQuery = parameterIdQueryBuilder.where().in("serviceId", serviceIdsToDelete);
        DeleteBuilder<ServiceParameterValue, Long> parameterValueDeleteBuilder = serviceParameterValueDao.deleteBuilder();
        // Parameter values go first because this subquery reads the parameter table; if the
        // parameters were deleted earlier, it would match nothing and the values would stay
        // behind.
        parameterValueDeleteBuilder.where().in("parameterId", parameterIdQueryBuilder);
        parameterValueDeleteBuilder.delete();

        DeleteBuilder<Service, Long> serviceDeleteBuilder = serviceDao.deleteBuilder();
        serviceDeleteBuilder.where().in("id", serviceIdsToDelete);
        serviceDeleteBuilder.delete();

        // Parameters are removed last, using the same where clause by service id that was built
        // above.
        DatabaseUtils2.deleteWhere(serviceParameterDao, parameterIdsQuery);
    }

}
