package com.torrelio.gcm;

import android.app.Activity;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.R;
import com.torrelio.ui.bonus.achievements.AchievementsActivity;
import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;
import com.torrelio.ui.contacts.ContactsActivity;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.ui.help.HelpActivity;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;
import com.torrelio.ui.insurance.InsuranceListActivity;
import com.torrelio.ui.invoices.InvoicesActivity;
import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;
import com.torrelio.ui.service.CardToCardPaymentActivity;
import com.torrelio.ui.service.CashOutActivity;
import com.torrelio.ui.service.MobilePaymentActivity;
import com.torrelio.ui.support.SupportConversationActivity;
import com.torrelio.ui.support.SupportConversationsListActivity;
import com.torrelio.ui.unicom.bankcheck.historylist.BankCheckListActivity;

import org.json.JSONObject;

import melnelin.ParcelUtils;

/**
 * The screen a push message or a "main" deep link asks for, by the constant's name in
 * "activity_name". Each type names the activity that shows it and, for the favorites screen, the
 * tab to select. Types of later versions have no screen of their own here and open the main
 * screen; UNKNOWN stands for a name that matches no constant.
 */
public enum PushActivityType {
    MAIN(HomePageActivityNew.class),
    REPORTS(ReportsActivity.class),
    FAVORITE(FavoritePaymentsActivityNew.class, R.string.favorite_payment_type_favorite),
    AUTOPAYMENT(FavoritePaymentsActivityNew.class, R.string.favorite_payment_type_autopayment),
    FAVORITE_PAY(FavoritePaymentsActivityNew.class),
    INVOICES(InvoicesActivity.class),
    PROMO_CODE(PromoCodeActivity.class),
    BONUSES(AchievementsActivity.class),
    CONTACTS(ContactsActivity.class),
    HELP(HelpActivity.class),
    UNICOM(BankCheckListActivity.class),
    INSURANCES(InsuranceListActivity.class),
    INSURANCE_BY_ID(InsuranceInfoPageActivity.class),
    SUPPORT(SupportConversationsListActivity.class),
    SUPPORT_WITH_ID(SupportConversationActivity.class),
    PAYMENT(HomePageActivityNew.class),
    PAYMENT_BY_ID(HomePageActivityNew.class),
    HISTORY_PAYMENT_BY_ID(HistoryInfoPageActivity.class),
    SERVICE_LIST(HomePageActivityNew.class),
    CASH_OUT(CashOutActivity.class),
    MOBILE_PAYMENT(MobilePaymentActivity.class),
    CARD_PAYMENT(CardToCardPaymentActivity.class),
    CARD_INFO(HomePageActivityNew.class),
    MDM_MERCHANT(BonusesAndDiscountsActivity.class),
    MDM_CARD_ACTIVATION(HomePageActivityNew.class),
    PAYPS_REQUEST_CONSIDERED(HomePageActivityNew.class),
    MICROLOAN_CREATE(HomePageActivityNew.class),
    HALVA_CARD_ORDER_FORM(HomePageActivityNew.class),
    OTHER(HomePageActivityNew.class),
    UNKNOWN(HomePageActivityNew.class);

    private final Class<? extends Activity> activity;
    /**
     * Title of the favorites tab to select, or 0 for none.
     */
    private final int selectedTab;

    PushActivityType(Class<? extends Activity> activity) {
        this(activity, 0);
    }

    PushActivityType(Class<? extends Activity> activity, int selectedTab) {
        this.activity = activity;
        this.selectedTab = selectedTab;
    }

    /**
     * An empty or unknown name gives UNKNOWN.
     */
    public static PushActivityType from(String activityName) {
        return ParcelUtils.parseEnumOrDefault(PushActivityType.class, activityName, UNKNOWN, UNKNOWN);
    }

    /**
     * Reads the type from the push data's "activity_name"; null data gives UNKNOWN.
     */
    public static PushActivityType from(JSONObject data) {
        return data == null ? UNKNOWN : from(data.optString("activity_name"));
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    /**
     * A new bundle on each call, so callers may add to it.
     */
    public Bundle getParams() {
        Bundle params = new Bundle();
        if (selectedTab != 0) {
            params.putString("EXTRA_SELECTED_TAB", MelneLinApplication.getContext().getString(selectedTab));
        }
        return params;
    }
}
