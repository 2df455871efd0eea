/*
 * Turns transaction JSON into report objects. parseOperationReports walks a "stat" array under a
 * key the caller chooses. For each entry it calls fillTransaction for the common fields, then
 * fillParameters and fillCommissions for the child lists; MdmParser reuses these fill methods too.
 * Parameter order, main flag, type and list labels come from the ServiceField definitions that
 * ServiceGroupRegistry returns for the transaction's service id. JSONException is not wrapped
 * here.
 */
package melnelin;

import com.torrelio.data.dto.UserCommissionReport;
import com.torrelio.data.dto.UserOperationReport;
import com.torrelio.data.dto.UserOperationReportParameter;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportParser {

    /**
     * Delegates to parseOperationReports, then stamps every report with userId, which the JSON
     * does not carry.
     */
    public static List<UserOperationReport> parseUserOperationReports(final JSONObject jTransactions,
                                                                      final String name,
                                                                      final String userId) throws JSONException {
        final List<UserOperationReport> result = parseOperationReports(jTransactions, name);
        for (final UserOperationReport report : result) {
            report.userId = userId;
        }
        return result;
    }

    public static List<UserOperationReport> parseOperationReports(final JSONObject jTransactions, final String name)
            throws JSONException {
        // A missing block under name, or a missing or empty stat array, yields the immutable
        // Collections.emptyList().
        final JSONObject jReports = jTransactions.optJSONObject(name);

        if (jReports == null) {
            return Collections.emptyList();
        }

        final JSONArray statArray = jReports.optJSONArray("stat");
        if (CollectionUtils.isEmpty(statArray)) {
            return Collections.emptyList();
        }

        final List<UserOperationReport> statements = new ArrayList<UserOperationReport>(statArray.length());
        final int size = statArray.length();
        for (int i = 0; i < size; i++) {
            final UserOperationReport report = new UserOperationReport();
            statements.add(report);
            final JSONObject obj = statArray.getJSONObject(i);
            fillTransaction(report, obj);
            // Fields are looked up after fillTransaction has set serviceId; an unregistered
            // service leaves fields null, which makes fillParameters order parameters by position.
            final ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(report.serviceId);
            List<ServiceField> fields = serviceInfo == null ? null : serviceInfo.getFields();
            final JSONArray jValues = obj.optJSONArray("values");
            if (!CollectionUtils.isEmpty(jValues)) {
                report.setParameters(new ArrayList<UserOperationReportParameter>());
                fillParameters(report.getParameters(), jValues, fields, UserOperationReportParameter.class);
            }
            final JSONArray jCommissions = obj.optJSONArray("commissions");
            if (!CollectionUtils.isEmpty(jCommissions)) {
                report.setCommissionReports(new ArrayList<UserCommissionReport>());
                fillCommissions(report.getCommissionReports(), jCommissions, UserCommissionReport.class);
            }
        }
        return statements;
    }

    /**
     * trans, srv, srvname and sum are required. sum goes through new BigDecimal, so a non-numeric
     * string throws NumberFormatException rather than JSONException. srvtype, pdt, cdt, src and
     * src_id are written only when present, so otherwise those fields keep their prior values.
     */
    public static void fillTransaction(final UserOperationReport2 innerReport, final JSONObject jItem) throws JSONException {
        innerReport.transactionId = jItem.getLong("trans");
        innerReport.serviceId = jItem.getLong("srv");
        innerReport.serviceName = jItem.getString("srvname");
        innerReport.publicPayment = jItem.optBoolean("public", false);
        if (jItem.has("srvtype")) {
            innerReport.serviceType = jItem.getString("srvtype");
        }
        innerReport.msisdn = jItem.optString("msisdn");
        innerReport.amount = new BigDecimal(jItem.getString("sum"));
        innerReport.tid = jItem.optLong("tid");
        innerReport.payerId = jItem.optLong("payer");
        innerReport.paymentId = jItem.optLong("payement_id");
        if (jItem.has("pdt")) {
            innerReport.dateCreatedMillis = DateTimeUtils.toMillisFromServerDate(jItem.getString("pdt"));
        }
        if (jItem.has("cdt")) {
            innerReport.dateFinishedMillis = DateTimeUtils.toMillisFromServerDate(jItem.getString("cdt"));
        }
        innerReport.status = jItem.optString("st");
        if (jItem.has("src")) {
            innerReport.source = jItem.getString("src");
        }

        if (jItem.has("src_id")) {
            innerReport.sourceId = jItem.getLong("src_id");
        }
        innerReport.description = jItem.optString("desc");
    }

    /**
     * Adds one record of type clz per non-zero commission entry; amount keeps the original string,
     * not the parsed number.
     */
    public static <T extends OperationRecord> void fillCommissions(final Collection<T> commissions,
                                                                   final JSONArray jCommissions,
                                                                   final Class<T> clz) throws JSONException {
        final int size = CollectionUtils.sizeOf(jCommissions);
        for (int i = 0; i < size; i++) {
            final JSONObject jItem = jCommissions.getJSONObject(i);
            final String value = jItem.optString("value", "");
            // Zero-valued commissions are skipped
            if (Float.compare(0f, ParcelUtils.parseFloatOr(value, 0f)) == 0) {
                continue;
            }
            final OperationRecord innerReport = createInstance(clz);
            innerReport.amount = value;
            innerReport.type = jItem.optString("type", "");
            commissions.add((T) innerReport);
        }
    }

    /**
     * Creates one clz instance per JSON entry and copies note, name, value, subvalue and hidden.
     * When a matching ServiceField exists, it also sets the order, main flag and type name, and
     * for LIST fields the display value of the selected option.
     */
    public static <T extends UserOperationReportParameter2> void fillParameters(final Collection<T> parameters,
                                                                                final JSONArray jParameters,
                                                                                final List<ServiceField> fields,
                                                                                final Class<T> clz) throws JSONException {
        final int size = CollectionUtils.sizeOf(jParameters);
        for (int k = 0; k < size; k++) {
            final T innerReport = createInstance(clz);
            final JSONObject jItem = jParameters.getJSONObject(k);
            innerReport.note = jItem.optString("note", "");
            innerReport.name = jItem.optString("name", "");
            innerReport.value = jItem.optString("value", "");
            innerReport.subValue = jItem.optString("subvalue", "");
            innerReport.hidden = jItem.optBoolean("hidden");
            // Without field definitions, order is the 1-based position, so the third entry gets 3.
            // With definitions, an entry whose name matches no field keeps Long.MAX_VALUE, and
            // isMain, type and listValue stay untouched.
            if (fields == null) {
                innerReport.order = k + 1;
            } else {
                innerReport.order = Long.MAX_VALUE;
                final ServiceField field = findServiceField(fields, innerReport.name);
                if (field != null) {
                    innerReport.order = field.getOrder();
                    innerReport.isMain = field.isMain();
                    innerReport.type = field.getType().name();
                    if (field.getType() == ServiceField.Type.LIST) {
                        // The stored value is an option name; findValue maps it to that option's
                        // value, or to null when no option matches.
                        innerReport.listValue = findValue(field.getOptions(), innerReport.value);
                    }
                }
            }
            parameters.add(innerReport);
        }
    }

    /**
     * clz needs an accessible no-argument constructor; instantiation and access failures are
     * swallowed and null is returned.
     */
    private static <T> T createInstance(final Class<T> clz) {
        try {
            return clz.newInstance();
        } catch (final InstantiationException e) {
        } catch (final IllegalAccessException e) {
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the field name; the first match in list order wins.
     */
    private static ServiceField findServiceField(final List<ServiceField> fields, final String name) {
        for (final ServiceField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Linear search by option name; the first option whose name equals v supplies the result.
     */
    private static String findValue(final List<? extends NameValue> options, final String v) {
        for (final NameValue nameValue : options) {
            if (nameValue.getName().equals(v)) {
                return nameValue.getValue();
            }
        }
        return null;
    }

}
