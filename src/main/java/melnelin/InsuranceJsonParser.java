/*
 * Turns server JSON about insurance into model objects: policy lists and single policies under a
 * "policy" wrapper, paging counters from that same wrapper, and the configured insurance types
 * with their variants under "insurance.conf". parseList and parseOne each unwrap the response and
 * hand every policy object to parseInsurance, so one policy layout serves both entry points.
 * Missing required keys surface as JSONException, while dates that cannot be parsed surface as
 * DataException.
 */
package melnelin;

import com.torrelio.data.dto.InsuranceType;
import com.torrelio.data.dto.InsuranceVariant;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.model.Insurance.Status;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceJsonParser {

    public static List<Insurance> parseList(JSONObject data)
            throws DataException, JSONException {
        // Everything is nested under "policy". Reassigning data means the rest of the method sees
        // only that inner object, and a missing wrapper throws JSONException.
        data = data.getJSONObject("policy");

        List<Insurance> result;
        final JSONArray policies = data.optJSONArray("policies");
        // An absent "policies" key yields the immutable empty list, so callers must not add to the
        // result in that case. Otherwise a sized ArrayList is filled in array order.
        if (policies == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<Insurance>(policies.length());
            for (int i = 0; i < policies.length(); i++) {
                JSONObject insuranceJsonObject = policies.getJSONObject(i);
                result.add(parseInsurance(insuranceJsonObject));
            }
        }

        return result;
    }

    public static Insurance parseOne(JSONObject data) throws DataException, JSONException {
        // Single-policy responses nest the policy one level deeper, at "policy" inside "policy".
        JSONObject insuranceJson = data.getJSONObject("policy").getJSONObject("policy");
        return parseInsurance(insuranceJson);
    }

    private static Insurance parseInsurance(JSONObject jsonObject) throws DataException, JSONException {
        Insurance result = new Insurance();

        // The id is required and throws JSONException when missing, while the text fields below
        // fall back to an empty string.
        result.setId(jsonObject.getLong("id"));
        result.setInsuranceTypeName(jsonObject.optString("name", ""));
        // An absent status reaches parseEnum as an empty string, with Status.UNKNOWN passed as the
        // fallback.
        result.setStatus(ParcelUtils.parseEnum(Status.class, jsonObject.optString("status"), Status.UNKNOWN));
        // Both dates are required. A missing key throws JSONException from getString, and text
        // that ISO_FORMAT cannot parse is rethrown as DataException carrying the parser's message.
        // The expiration date is read from the "expiredDate" key.
        try {
            result.setActivationDate(DateTimeUtils.ISO_FORMAT.parse(jsonObject.getString("activationDate")));
            result.setExpirationDate(DateTimeUtils.ISO_FORMAT.parse(jsonObject.getString("expiredDate")));
        } catch (ParseException e) {
            throw new DataException(e.getMessage(), e);
        }
        result.setNumber(jsonObject.optString("number", ""));
        result.setAmount(jsonObject.optString("amount", ""));
        result.setInsuranceVariantDescription(jsonObject.optString("variantDescription", ""));

        result.setBankName(jsonObject.optString("bankName", ""));
        result.setPan4(jsonObject.optString("pan4", ""));
        result.setPanHash(jsonObject.optString("panHash", ""));
        result.setWebKey(jsonObject.optString("webKey", ""));

        // optLong yields 0 when the key is absent or not a number, so 0 here means no payment or
        // variant id was sent.
        result.setPaymentId(jsonObject.optLong("payment_id"));
        result.setVariantId(jsonObject.optLong("variant_id"));

        return result;
    }

    public static int getCount(JSONObject object) throws JSONException {
        // count defaults to 0, but remaining below is required and throws when missing.
        return object.getJSONObject("policy").optInt("count", 0);
    }

    public static int getRemaining(JSONObject object) throws JSONException {
        return object.getJSONObject("policy").getInt("remaining");
    }

    public static IdentifiedList<InsuranceType> parseInsuranceTypes(JSONObject response) throws JSONException {
        IdentifiedList<InsuranceType> insuranceTypes = new IdentifiedList<InsuranceType>();

        JSONObject confObject = response.getJSONObject("insurance").getJSONObject("conf");
        // The configuration id is required. Types are read only when CollectionUtils.isEmpty
        // reports the "insurances" array as non-empty.
        insuranceTypes.id = confObject.getLong("id");

        JSONArray insurancesArray = confObject.optJSONArray("insurances");
        if (!CollectionUtils.isEmpty(insurancesArray)) {
            for (int i = 0; i < insurancesArray.length(); i++) {
                JSONObject insuranceJsonObject = insurancesArray.getJSONObject(i);
                InsuranceType insurance = new InsuranceType();

                insurance.setId(insuranceJsonObject.getLong("id"));
                insurance.setTitle(insuranceJsonObject.optString("name", ""));
                insurance.setOrder(insuranceJsonObject.optInt("order"));
                insurance.setCardDescription(insuranceJsonObject.optString("card_description", ""));
                insurance.setPhoneDescription(insuranceJsonObject.optString("phone_description", ""));
                // Sums are kept as strings and default to "0" rather than an empty string.
                insurance.setCardSum(insuranceJsonObject.optString("card_sum", "0"));
                insurance.setPhoneSum(insuranceJsonObject.optString("phone_sum", "0"));
                // The enabled flag is taken from the "hidden" key. The variant block below runs
                // only when that flag is false, and in that case "variants" is required.
                insurance.setEnabled(insuranceJsonObject.optBoolean("hidden"));

                if (!insurance.isEnabled()) {
                    JSONArray variantsArray = insuranceJsonObject.getJSONArray("variants");
                    List<InsuranceVariant> variants = new ArrayList<InsuranceVariant>(variantsArray.length());
                    for (int j = 0; j < variantsArray.length(); j++) {
                        JSONObject variantJsonObject = variantsArray.getJSONObject(j);
                        InsuranceVariant variant = new InsuranceVariant();

                        // Variants follow the same rule: only those whose flag from "hidden" is
                        // false are filled in and kept. A variant with the flag set is dropped
                        // without its id being read.
                        variant.setEnabled(variantJsonObject.optBoolean("hidden"));

                        if (!variant.isEnabled()) {
                            variant.setId(variantJsonObject.getLong("id"));
                            variant.setTitle(variantJsonObject.optString("name", ""));
                            variant.setOrder(variantJsonObject.optInt("order"));
                            variant.setDescription(variantJsonObject.optString("description", ""));
                            variant.setAmount(variantJsonObject.optString("amount", "0"));
                            // Each kept variant points back to its parent type, giving a two-way
                            // link between a type and its variants.
                            variant.setType(insurance);

                            variants.add(variant);
                        }
                    }
                    // When the type's flag is true this line is never reached, so such a type gets
                    // no variants from this parser.
                    insurance.setVariants(variants);
                }

                insuranceTypes.items.add(insurance);
            }
        }

        return insuranceTypes;
    }
}
