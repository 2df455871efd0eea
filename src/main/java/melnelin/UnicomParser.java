/*
 * Maps Unicom credit-service JSON responses to DTOs: credit checks, cities, offers, organizations,
 * extended check reports, offer details with documents, discounts and a payment plan, and the
 * check filter. Every method is static and keeps no state. The list parsers read a required
 * "results" array and keep its order, except parseCities, which takes the array directly. Required
 * keys use get calls, so one missing key throws JSONException and the caller gets no partial
 * result. getNext and getCount return defaults instead of throwing.
 */
package melnelin;

import com.torrelio.data.dto.UnicomCheck;
import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.dto.UnicomCity;
import com.torrelio.data.dto.UnicomDiscount;
import com.torrelio.data.dto.UnicomDocument;
import com.torrelio.data.dto.UnicomFilter;
import com.torrelio.data.dto.UnicomOffer;
import com.torrelio.data.dto.UnicomOfferDetails;
import com.torrelio.data.dto.UnicomOrganization;
import com.torrelio.data.dto.UnicomPlanMonth;
import com.torrelio.ui.unicom.UnicomCreditType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnicomParser {

    public static List<UnicomCheck> parseChecks(JSONObject jsonObject) throws JSONException {
        // Each element is handed to parseCheck; an empty results array gives an empty list.
        JSONArray jsonArray = jsonObject.getJSONArray("results");
        final int count = jsonArray.length();
        List<UnicomCheck> checks = new ArrayList<UnicomCheck>(count);
        for (int i = 0; i < count; i++) {
            JSONObject jsonCheck = jsonArray.getJSONObject(i);
            UnicomCheck check = parseCheck(jsonCheck);
            checks.add(check);
        }

        return checks;
    }

    /**
     * All fields are required except nbki_request, credit_type and passport_date.
     */
    public static UnicomCheck parseCheck(JSONObject jsonCheck) throws JSONException {
        UnicomCheck check = new UnicomCheck();
        check.id = jsonCheck.getLong("id");
        check.firstName = jsonCheck.getString("first_name");
        check.lastName = jsonCheck.getString("last_name");
        // middle_name is read with getString, so a check without that key throws.
        check.middleName = jsonCheck.getString("middle_name");
        check.created = jsonCheck.getString("created");
        // optLong yields 0 when nbki_request is absent.
        check.checkExtendedId = jsonCheck.optLong("nbki_request");
        // The numeric credit_type, 0 when absent, is mapped through
        // UnicomCreditType.typeByUnicomId and stored as the enum constant's name.
        check.creditType = UnicomCreditType.typeByUnicomId(jsonCheck.optInt("credit_type")).name();
        check.passport = jsonCheck.getString("passport");
        check.passportDate = jsonCheck.optString("passport_date");
        check.income = jsonCheck.getString("income");
        check.state = jsonCheck.getString("status");
        // city is a numeric id and is required, like status and sex.
        check.cityId = jsonCheck.getLong("city");
        check.sex = jsonCheck.getString("sex");
        check.birthDay = jsonCheck.getString("birthday");
        // allFields keeps the whole check JSON as text, including keys not copied into fields.
        check.allFields = jsonCheck.toString();
        return check;
    }

    public static String getNext(JSONObject jsonObject) {
        // Returns an empty string when "next" is absent, per the default passed to
        // JsonUtils.optStringOrDefault.
        return JsonUtils.optStringOrDefault(jsonObject, "next", "");
    }

    public static int getCount(JSONObject jsonObject) {
        // Gives 0 when "count" is absent or not a number.
        return jsonObject.optInt("count", 0);
    }

    /**
     * Takes the array itself rather than a response object; every city needs both id and title.
     */
    public static List<UnicomCity> parseCities(JSONArray jsonArray) throws JSONException {
        final int count = jsonArray.length();
        List<UnicomCity> cities = new ArrayList<UnicomCity>(count);
        for (int i = 0; i < count; i++) {
            JSONObject jsonCity = jsonArray.getJSONObject(i);
            UnicomCity city = new UnicomCity();
            city.id = jsonCity.getLong("id");
            city.title = jsonCity.getString("title");
            cities.add(city);
        }
        return cities;
    }

    public static List<UnicomOffer> parseOffers(JSONObject jsonObject, UnicomCreditType creditType) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("results");
        final int count = jsonArray.length();

        List<UnicomOffer> offers = new ArrayList<UnicomOffer>(count);
        for (int i = 0; i < count; i++) {
            JSONObject jsonOffer = jsonArray.getJSONObject(i);
            UnicomOffer offer = new UnicomOffer();
            offer.id = jsonOffer.getLong("id");
            // creditType comes from the caller, not from the offer JSON.
            offer.creditType = creditType;
            // approval_expectancy is a fraction turned into a truncated percentage, so 0.756
            // becomes 75.
            offer.approvalExpectancy = (int) (jsonOffer.getDouble("approval_expectancy") * 100);
            // bank_logo defaults to "" when absent.
            offer.bankLogo = jsonOffer.optString("bank_logo", "");
            offer.initialFeeMin = jsonOffer.getInt("initial_fee_percent_min");
            offer.termMin = jsonOffer.getInt("term_min");
            // The sum comes from credit_summ when that key exists; otherwise object_cost_max is
            // used, and then that key is required.
            offer.creditSum = jsonOffer.has("credit_summ") ? jsonOffer.getString("credit_summ") : jsonOffer.getString("object_cost_max");
            offer.rate = jsonOffer.getString("rate");
            offer.monthlyPayment = jsonOffer.getString("monthly_payment");

            // Every offer needs a nested product object with id and title.
            JSONObject product = jsonOffer.getJSONObject("product");
            offer.productId = product.getLong("id");
            offer.productTitle = product.getString("title");
            offers.add(offer);
        }

        return offers;
    }


    /**
     * Only id is required, and isComp is copied from the argument onto every organization.
     */
    public static List<UnicomOrganization> parseOrganizations(JSONObject jsonObject, boolean isComp) throws JSONException {
        final JSONArray jsonArray = jsonObject.getJSONArray("results");
        final int count = jsonArray.length();
        List<UnicomOrganization> organizations = new ArrayList<UnicomOrganization>(count);
        for (int i = 0; i < count; i++) {
            JSONObject jsonOrg = jsonArray.getJSONObject(i);
            UnicomOrganization org = new UnicomOrganization();
            org.id = jsonOrg.getLong("id");
            // inn defaults to an empty string.
            org.inn = JsonUtils.optStringOrDefault(jsonOrg, "inn", "");
            // Name and address each prefer one key and pass a second key's optString value as the
            // default: kname over name, and ur_address over okato_name. That default is computed
            // even when it goes unused.
            org.name = JsonUtils.optStringOrDefault(jsonOrg, "kname", jsonOrg.optString("name"));
            org.address = JsonUtils.optStringOrDefault(jsonOrg, "ur_address", jsonOrg.optString("okato_name"));
            org.isComp = isComp;
            organizations.add(org);
        }

        return organizations;
    }


    /**
     * Only id and apscorresponse are required. The doc_check and loan_rating groups inside
     * apscorresponse are optional, and hasPassportInfo and hasLoanInfo record which of them were
     * present.
     */
    public static UnicomCheckExtended parseCheckExtended(JSONObject jsonObject) throws JSONException {
        UnicomCheckExtended coreObject = new UnicomCheckExtended();
        coreObject.id = jsonObject.getLong("id");
        final JSONObject apsCorrespondence = jsonObject.getJSONObject("apscorresponse");
        final JSONObject docCheck = apsCorrespondence.optJSONObject("doc_check");
        if (docCheck != null) {
            coreObject.hasPassportInfo = true;
            // Passport fields are copied as strings, "" when a key is absent.
            coreObject.passportFound = docCheck.optString("found");
            coreObject.passportLost = docCheck.optString("lost");
            coreObject.passportInvalid = docCheck.optString("invalid");
            coreObject.passportWanted = docCheck.optString("wanted");
            coreObject.passportHasNewer = docCheck.optString("has_newer");
        } else {
            // Without doc_check, the passport fields keep their UnicomCheckExtended defaults.
            coreObject.hasPassportInfo = false;
        }

        final JSONObject loanRating = apsCorrespondence.optJSONObject("loan_rating");
        if (loanRating != null) {
            coreObject.hasLoanInfo = true;
            coreObject.loanGuarantee = loanRating.optString("guarantee");
            coreObject.loanLimit = loanRating.optString("limit");
            coreObject.loanBalance = loanRating.optString("balance");
            coreObject.loanTotalOverdue = loanRating.optString("total_overdue");
            // max_closedt is converted to millis by toMillisFromUnicomDate, then formatted by
            // formatShortYearDate before being stored.
            coreObject.loanMaxCloseDt = DateTimeUtils.formatShortYearDate(
                    DateTimeUtils.toMillisFromUnicomDate(
                            loanRating.optString("max_closedt")));
            coreObject.loanDelay = loanRating.optString("delay");
            coreObject.loanMaxDelay = loanRating.optString("max_delay");
            coreObject.loanClosedNegative = loanRating.optString("closed_negative");
            // The six overdue counters cover the due30_60, due60_90 and due90plus buckets, each
            // for opened and for closed accounts, and stay raw strings.
            coreObject.loanCount3060opened = loanRating.optString("count_due30_60_in_opened_accs");
            coreObject.loanCount3060closed = loanRating.optString("count_due30_60_in_closed_accs");
            coreObject.loanCount6090opened = loanRating.optString("count_due60_90_in_opened_accs");
            coreObject.loanCount6090closed = loanRating.optString("count_due60_90_in_closed_accs");
            coreObject.loanCount90opened = loanRating.optString("count_due90plus_in_opened_accs");
            coreObject.loanCount90closed = loanRating.optString("count_due90plus_in_closed_accs");
            coreObject.loanCount = loanRating.optString("count");
        } else {
            // Without loan_rating, every loan field keeps its UnicomCheckExtended default.
            coreObject.hasLoanInfo = false;
        }
        return coreObject;
    }

    /**
     * Parses offer details.
     */
    public static UnicomOfferDetails parseOfferDetails(JSONObject jsonObject) throws JSONException {
        // Every key read here is required, including the documents and discounts arrays and the
        // payments_data object with its payments array, so an offer missing any of them fails as a
        // whole.
        UnicomOfferDetails offerDetails = new UnicomOfferDetails();

        offerDetails.id = jsonObject.getLong("id");
        offerDetails.paymentType = jsonObject.getInt("payment_type");
        offerDetails.termMax = jsonObject.getInt("term_max");
        offerDetails.termMin = jsonObject.getInt("term_min");
        offerDetails.initialFeeMax = jsonObject.getInt("initial_fee_percent_max");
        offerDetails.initialFeeMin = jsonObject.getInt("initial_fee_percent_min");
        offerDetails.title = jsonObject.getString("title");
        offerDetails.amountMax = jsonObject.getString("amount_max");
        offerDetails.amountMin = jsonObject.getString("amount_min");
        offerDetails.monthlyPayment = jsonObject.getString("monthly_payment");
        offerDetails.overpayment = jsonObject.getString("overpayment");
        offerDetails.rate = jsonObject.getString("rate");
        offerDetails.effectiveRate = jsonObject.getString("effective_rate");
        // terms is filled from the "description" key.
        offerDetails.terms = jsonObject.getString("description");

        JSONArray jsonArray = jsonObject.getJSONArray("documents");
        int count = jsonArray.length();
        ArrayList<UnicomDocument> documents = new ArrayList<UnicomDocument>(count);
        for (int i = 0; i < count; i++) {
            JSONObject documentJson = jsonArray.getJSONObject(i);
            UnicomDocument document = new UnicomDocument();
            // Each document, discount and plan month keeps a reference back to the enclosing
            // offerDetails.
            document.offerDetails = offerDetails;
            document.title = documentJson.getString("title");
            document.required = documentJson.getBoolean("is_required");
            document.forChoice = documentJson.getBoolean("is_for_choice");
            documents.add(document);
        }
        offerDetails.documents = documents;

        // The jsonArray and count locals are reused for each of the three arrays.
        jsonArray = jsonObject.getJSONArray("discounts");
        count = jsonArray.length();
        ArrayList<UnicomDiscount> discounts = new ArrayList<UnicomDiscount>(count);
        for (int i = 0; i < count; i++) {
            JSONObject discountJson = jsonArray.getJSONObject(i);
            UnicomDiscount discount = new UnicomDiscount();
            discount.offerDetails = offerDetails;
            discount.title = discountJson.getString("title");
            discount.rate = discountJson.getString("discount");
            discounts.add(discount);
        }
        offerDetails.discounts = discounts;

        // The totals and the per-month plan are nested under payments_data.
        JSONObject paymentJson = jsonObject.getJSONObject("payments_data");
        offerDetails.creditAmount = paymentJson.getString("credit_amount");
        offerDetails.creditOverdraft = paymentJson.getString("credit_overdraft");
        offerDetails.monthTotalAccum = paymentJson.getString("month_total_accum");

        jsonArray = paymentJson.getJSONArray("payments");
        count = jsonArray.length();
        ArrayList<UnicomPlanMonth> planMonths = new ArrayList<UnicomPlanMonth>(count);
        for (int i = 0; i < count; i++) {
            JSONObject monthJson = jsonArray.getJSONObject(i);
            UnicomPlanMonth month = new UnicomPlanMonth();
            month.offerDetails = offerDetails;
            // commissions is read from the key spelled "comissions".
            month.commissions = monthJson.getString("comissions");
            month.debt = monthJson.getString("month_debt");
            // month_number is the only integer in a plan month; the amounts stay strings as sent.
            month.number = monthJson.getInt("month_number");
            month.rateAmount = monthJson.getString("month_rate_amount");
            month.solidAmount = monthJson.getString("month_solid_amount");
            month.totalAmount = monthJson.getString("month_total_amount");
            planMonths.add(month);
        }
        offerDetails.planMonths = planMonths;

        return offerDetails;
    }

    /**
     * checkId comes from the caller, not the JSON, and only the bankcheck_report object is read.
     */
    public static UnicomFilter parseFilter(JSONObject jsonObject, final long checkId) throws JSONException {
        UnicomFilter filter = new UnicomFilter();
        filter.checkId = checkId;

        JSONObject bankCheckReport = jsonObject.getJSONObject("bankcheck_report");
        // For each of mortgage, auto and consumer credit, the maximum sum is kept as a string and
        // the term as an int; all six keys are required.
        filter.mortgageCreditSumMax = bankCheckReport.getString("mortgage_credit_summ_max");
        filter.mortgageCreditTerm = bankCheckReport.getInt("mortgage_credit_term");
        filter.autoCreditSumMax = bankCheckReport.getString("auto_credit_summ_max");
        filter.autoCreditTerm = bankCheckReport.getInt("auto_credit_term");
        filter.consumerCreditSumMax = bankCheckReport.getString("consumer_credit_summ_max");
        filter.consumerCreditTerm = bankCheckReport.getInt("consumer_credit_term");

        return filter;
    }
}
