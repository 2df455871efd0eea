/*
 * Enumerates the left-menu entries, each tying together an activity class to open, a string
 * resource for its label, a PushActivityType and a custom color. Every constant uses the
 * three-argument constructor, so customColor is 0 for all of them.
 */
package com.torrelio.ui.common;

import android.app.Activity;

import com.torrelio.R;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.ui.bonus.achievements.AchievementsActivity;
import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;
import com.torrelio.ui.contacts.ContactsActivity;
import com.torrelio.ui.dev.DeveloperPageActivity;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.ui.help.HelpActivity;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.insurance.InsuranceListActivity;
import com.torrelio.ui.invoices.InvoicesActivity;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;
import com.torrelio.ui.unicom.bankcheck.historylist.BankCheckListActivity;

public enum LeftMenu {
    Main(HomePageActivityNew.class, R.string.left_menu_main, PushActivityType.MAIN),
    Reports(ReportsActivity.class, R.string.left_menu_reports, PushActivityType.REPORTS),
    Favorites(FavoritePaymentsActivityNew.class, R.string.left_menu_favorites, PushActivityType.FAVORITE),
    Invoices(InvoicesActivity.class, R.string.left_menu_invoices, PushActivityType.INVOICES),
    PromoCodes(PromoCodeActivity.class, R.string.left_menu_promo_codes, PushActivityType.PROMO_CODE),
    Achievements(AchievementsActivity.class, R.string.left_menu_achievements, PushActivityType.BONUSES),
    Contacts(ContactsActivity.class, R.string.left_menu_contacts, PushActivityType.CONTACTS),
    Help(HelpActivity.class, R.string.left_menu_help, PushActivityType.HELP),

    /**
     * Unlike the other entries, this one maps to PushActivityType.UNKNOWN rather than a specific
     * type.
     */
    Development(DeveloperPageActivity.class, R.string.left_menu_dev_page, PushActivityType.UNKNOWN),

    BankCheck(BankCheckListActivity.class, R.string.bank_check, PushActivityType.UNICOM),
    Insurance(InsuranceListActivity.class, R.string.insurance_left_menu, PushActivityType.INSURANCES);

    /**
     * String resource id for the label, not the text itself.
     */
    private final int text;
    private final Class<? extends Activity> target;
    private final PushActivityType mPushActivityType;
    /**
     * Zero unless the four-argument constructor is used, which no constant does.
     */
    private final int customColor;

    LeftMenu(Class<? extends Activity> target, int text, PushActivityType pushActivityType) {
        // Delegates with customColor 0.
        this(target, text, pushActivityType, 0);
    }

    LeftMenu(Class<? extends Activity> target, int text, PushActivityType pushActivityType, int customColor) {
        this.text = text;
        this.target = target;
        this.mPushActivityType = pushActivityType;
        this.customColor = customColor;
    }

    public int getText() {
        return text;
    }

    /**
     * Activity class to start when this entry is chosen.
     */
    public Class<? extends Activity> getTarget() {
        return target;
    }

    public PushActivityType getPushActivityType() {
        return mPushActivityType;
    }

    public int getCustomColor() {
        return customColor;
    }
}
