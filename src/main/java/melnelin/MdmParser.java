/*
 * Turns server JSON blocks into card, statement, bonus and discount data objects; each method
 * reads one fixed top-level key and the "mdm_cd" or "conf" object under it. Card details and
 * statement-linked transactions go through ReportParser, which fills the common transaction fields
 * and builds parameter lists ordered by the ServiceField definitions that ServiceGroupRegistry
 * returns for a service id. The list parsers skip entries flagged "deleted" and wrap JSONException
 * (and, for discounts, ParseException) in DataException, so one bad required field discards the
 * whole list. parseCardExtension and parseStatements instead pass JSONException straight to the
 * caller.
 */
package melnelin;

import android.graphics.Color;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.BonusMerchant;
import com.torrelio.data.dto.CardDetailsParameter;
import com.torrelio.data.dto.CardExtension;
import com.torrelio.data.dto.MasterCardDiscount;
import com.torrelio.data.dto.MdmBonusPlus;
import com.torrelio.data.dto.MdmLinkedCommissionReport;
import com.torrelio.data.dto.MdmLinkedReport;
import com.torrelio.data.dto.MdmLinkedReportParameter;
import com.torrelio.data.dto.MdmStatement;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdmParser {

	/**
	 * Only mdm_cd and its cardNumber are required; absent amounts are left to
	 * JsonUtils.optBigDecimalOrNull, absent strings become "" and an absent blocked flag becomes
	 * false, following org.json opt* defaults.
	 */
	public static CardExtension parseCardExtension(final JSONObject obj) throws JSONException {
		final JSONObject mdmObject = obj.getJSONObject("mdm_cd");
		final CardExtension extension = new CardExtension();
		extension.cardNumber = mdmObject.getString("cardNumber");
		extension.availableAmount = JsonUtils.optBigDecimalOrNull(mdmObject, "availableAmount");
		extension.balance = JsonUtils.optBigDecimalOrNull(mdmObject, "balance");
		extension.creditLimit = JsonUtils.optBigDecimalOrNull(mdmObject, "creditLimit");
		extension.payAmount = JsonUtils.optBigDecimalOrNull(mdmObject, "payAmount");
		// payDate arrives as a nested object whose millis entry is copied; a payDate object
		// without millis gives 0, and without the object payDate keeps whatever CardExtension
		// starts with.
		final JSONObject payDateObj = mdmObject.optJSONObject("payDate");
		if (payDateObj != null) {
			extension.payDate = payDateObj.optLong("millis");
		}
		extension.loanAmount = JsonUtils.optBigDecimalOrNull(mdmObject, "loanAmount");
		extension.blocked = mdmObject.optBoolean("blocked");
		extension.bonusAmount = JsonUtils.optBigDecimalOrNull(mdmObject, "bonusAmount");
		extension.accountNumber = mdmObject.optString("accountNumber");
		extension.accountDetails = mdmObject.optString("accountDetails");
		extension.blockedAmount = JsonUtils.optBigDecimalOrNull(mdmObject, "blockedAmount");
		// Only the EN and RU entries of payDescription are read; any other keys in that object are
		// ignored.
		final JSONObject payDescObj = mdmObject.optJSONObject("payDescription");
		if (payDescObj != null) {
			extension.enPayDescription = payDescObj.optString("EN");
			extension.ruPayDescription = payDescObj.optString("RU");
		}
		// Separate details are interpreted with the fields of the CARD_TRANSFER_BY_DETAILS
		// service; if that service is not registered, the details are dropped and
		// cardDetailsParameters is left unset.
		JSONArray separateDetails = mdmObject.optJSONArray("separateDetails");
		if (!CollectionUtils.isEmpty(separateDetails)) {
			final ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(BankServiceProvider.CARD_TRANSFER_BY_DETAILS);
			if (serviceInfo != null) {
				List<ServiceField> fields = serviceInfo.getFields();
				List<CardDetailsParameter> separateDetailsList = new ArrayList<CardDetailsParameter>(separateDetails.length());
				ReportParser.fillParameters(separateDetailsList, separateDetails, fields, CardDetailsParameter.class);
                extension.cardDetailsParameters = separateDetailsList;
				// Each parameter gets a back-reference to the extension that owns it, so code
				// holding only a parameter can reach its card.
				for (CardDetailsParameter parameter : separateDetailsList) {
					parameter.cardExtension = extension;
				}
			}
		}
		return extension;
	}

	/**
	 * cardNumber is not read from the JSON but copied into cardSuffix of every statement, so the
	 * caller must pass the card these statements belong to.
	 */
	public static List<MdmStatement> parseStatements(final String cardNumber, final JSONObject obj) throws JSONException {
		final JSONObject mdmObject = obj.getJSONObject("mdm_cd");

		final JSONArray array = mdmObject.optJSONArray("statement");
		// An array that CollectionUtils.isEmpty treats as empty yields the immutable
		// Collections.emptyList() instead of a new ArrayList.
		if (CollectionUtils.isEmpty(array)) {
			return Collections.emptyList();
		}
		final List<MdmStatement> statements = new ArrayList<MdmStatement>();
		final int size = array.length();
		for (int i = 0; i < size; i++) {
			final JSONObject item = array.getJSONObject(i);
			final MdmStatement statement = new MdmStatement();
			// Statement amounts are given BigDecimal.ZERO as their default, unlike the card
			// extension amounts, so an absent amount reads as zero.
			statement.accountAmount = JsonUtils.optBigDecimal(item, "accountAmount", BigDecimal.ZERO);
			statement.transAmount = JsonUtils.optBigDecimal(item, "transAmount", BigDecimal.ZERO);
			statement.currency = item.optString("currencyId");
			statement.detail = item.optString("detail");
			statement.feeAmount = JsonUtils.optBigDecimal(item, "feeAmount", BigDecimal.ZERO);
			statement.transDate = item.optLong("transDate");
			statement.type = item.optString("type");
			statement.cardSuffix = cardNumber;
			statement.mdmId = item.optLong("mdmId");
			statement.icon = item.optString("icon");
			statement.iconUrl = item.optString("iconUrl");
			statement.subDetail = item.optString("subDetail");
			statement.merchantPatternId = item.optLong("merchantPatternId");
			statement.merchantCategoryId = item.optLong("merchantCategoryId");
			// A "stat" object is parsed with the same fillTransaction rules as ordinary operation
			// reports, so its trans, srv, srvname and sum keys are required.
			if (item.has("stat")) {
				final JSONObject object = item.getJSONObject("stat");
				statement.melnelinReport = new MdmLinkedReport();
				ReportParser.fillTransaction(statement.melnelinReport, object);
				final JSONArray values = object.optJSONArray("values");
				// The lookup must come after fillTransaction because serviceId is only set there;
				// an unknown service gives null fields, and fillParameters then numbers parameters
				// by position instead of by field order.
				final ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(statement.melnelinReport.serviceId);
				List<ServiceField> fields = serviceInfo == null ? null : serviceInfo.getFields();

				if (!CollectionUtils.isEmpty(values)) {
					final List<MdmLinkedReportParameter> parameters = new ArrayList<MdmLinkedReportParameter>();
					// The list is attached before it is filled, so the report ends up holding
					// exactly the parameters fillParameters adds.
					statement.melnelinReport.setParameters(parameters);
					ReportParser.fillParameters(parameters, values, fields, MdmLinkedReportParameter.class);
				}
				final JSONArray commissions = object.optJSONArray("commissions");
				// fillCommissions drops zero-valued entries, so commissionReports can end up empty
				// even when this array was not.
				if (!CollectionUtils.isEmpty(commissions)) {
					final List<MdmLinkedCommissionReport> commissionReports = new ArrayList<MdmLinkedCommissionReport>();
					statement.melnelinReport.setCommissionReports(commissionReports);
					ReportParser.fillCommissions(commissionReports, commissions, MdmLinkedCommissionReport.class);
				}
			}
			statements.add(statement);
		}
		return statements;
	}

    /**
     * mdm_bonus_merchant and its conf are required, but a missing merchants array yields an empty
     * list rather than an error.
     */
    public static List<BonusMerchant> parseBonusMerchants(final JSONObject obj) throws DataException {
        try {
            final JSONObject mdmObject = obj.getJSONObject("mdm_bonus_merchant");
            final JSONObject configObject = mdmObject.getJSONObject("conf");
            final JSONArray merchants = configObject.optJSONArray("merchants");
            final int size;
            if (merchants == null) {
                size = 0;
            } else {
                size = merchants.length();
            }
            // Capacity is the raw array length; deleted entries are skipped, so the result can be
            // shorter.
            final List<BonusMerchant> result = new ArrayList<BonusMerchant>(size);
            for (int i = 0; i < size; i++) {
                final JSONObject item = merchants.getJSONObject(i);
                if (item.optBoolean("deleted")) {
                    continue;
                }
                final BonusMerchant merchant = new BonusMerchant();
                // id, name and map are required: one merchant missing any of them fails the whole
                // call with DataException. Other strings default to "", distance to NaN and order
                // to 0 when absent.
                merchant.id = item.getLong("id");
                merchant.name = item.getString("name");
                merchant.description = item.optString("description", "");
                merchant.site = item.optString("site", "");
                merchant.icon = item.optString("icon", "");
                merchant.iconUrl = item.optString("icon_url", "");
                merchant.distance = item.optDouble("distance");
                merchant.order = item.optInt("order");
                merchant.pin = item.optString("pin", "");
                merchant.button = item.optString("button", "");
                merchant.map = item.getBoolean("map");
                merchant.instruction = item.optString("instruction", "");
                result.add(merchant);
            }
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }

    /**
     * Same layout as parseBonusMerchants, under mdm_bonus_plus: conf is required, a missing
     * bonuses array gives an empty list, deleted entries are skipped, and id and name are required
     * for each kept bonus.
     */
    public static List<MdmBonusPlus> parseBonusPlus(final JSONObject obj) throws DataException {
        try {
            final JSONObject mdmObject = obj.getJSONObject("mdm_bonus_plus");
            final JSONObject configObject = mdmObject.getJSONObject("conf");
            final JSONArray bonusesJsonArray = configObject.optJSONArray("bonuses");
            final int size = bonusesJsonArray == null ? 0 : bonusesJsonArray.length();
            final List<MdmBonusPlus> result = new ArrayList<MdmBonusPlus>(size);
            for (int i = 0; i < size; i++) {
                final JSONObject item = bonusesJsonArray.getJSONObject(i);
                if (item.optBoolean("deleted")) {
                    continue;
                }
                final MdmBonusPlus mdmBonusPlus = new MdmBonusPlus();
                mdmBonusPlus.setId(item.getLong("id"));
                mdmBonusPlus.setName(item.getString("name"));
                mdmBonusPlus.setIcon(item.optString("icon", ""));
                mdmBonusPlus.setIconUrl(item.optString("icon_url", ""));
                mdmBonusPlus.setOrder(item.optInt("order"));
                result.add(mdmBonusPlus);
            }
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }

    public static List<MasterCardDiscount> parseMasterCardDiscounts(final JSONObject obj) throws DataException {
        try {
            final JSONObject mdmObject = obj.getJSONObject("master_card_discount");
            final JSONObject configObject = mdmObject.getJSONObject("conf");
            final JSONArray discountsArray = configObject.optJSONArray("discounts");
            final int size = discountsArray == null ? 0 : discountsArray.length();
            final List<MasterCardDiscount> result = new ArrayList<MasterCardDiscount>(size);
            for (int i = 0; i < size; i++) {
                final JSONObject item = discountsArray.getJSONObject(i);
                final boolean isDeleted = item.optBoolean("deleted");
                // An entry without a group_title key is treated as malformed and skipped along
                // with deleted ones, so every returned discount came from an entry that had that
                // key.
                final boolean isWrong = !item.has("group_title");
                if (isDeleted || isWrong) {
                    continue;
                }
                final MasterCardDiscount discount = new MasterCardDiscount();
                discount.setId(item.getLong("id"));
                discount.setName(item.getString("name"));
                discount.setDescription(item.optString("description", ""));
                discount.setIconUrl(item.optString("img_logo", ""));
                discount.setBackUrl(item.optString("img_back", ""));
                int backDefaultColor;
                try {
                    backDefaultColor = Color.parseColor(item.optString("color_back", ""));
                } catch (final Exception th) {
                    // Missing or malformed color falls back to the light gray resource
                    backDefaultColor = MelneLinApplication.getApplicationResources().getColor(R.color.main_light_gray);
                }
                discount.setBackDefaultColor(backDefaultColor);
                discount.setOrder(item.optInt("order"));
                discount.setSite(item.optString("site"));
                discount.setDiscount(item.optString("discount"));
                // start_date and end_date are required and parsed with DateTimeUtils.ISO_FORMAT; a
                // missing key raises JSONException, an unparsable value raises ParseException, and
                // either one aborts the whole list as DataException.
                discount.setStartDate(DateTimeUtils.ISO_FORMAT.parse(item.getString("start_date")));
                discount.setEndDate(DateTimeUtils.ISO_FORMAT.parse(item.getString("end_date")));
                discount.setGroupOrder(item.optInt("group_order"));
                discount.setGroupTitle(item.optString("group_title"));
                result.add(discount);
            }
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        } catch (ParseException th) {
            throw new DataException("Got ParseException: " + th.getMessage(), th);
        }
    }

    /**
     * Reads only conf.id from the same master_card_discount block that parseMasterCardDiscounts
     * uses, without parsing any discounts.
     */
    public static long parseMasterCardDiscountId(final JSONObject obj) throws DataException {
        try {
            final JSONObject mdmObject = obj.getJSONObject("master_card_discount");
            final JSONObject configObject = mdmObject.getJSONObject("conf");
            return configObject.getLong("id");
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }
}
