/*
 * Payment screen for the any-to-any service, built on CommonPaymentActivity. Before the shared
 * intent setup runs, it opens the info page if preferences say the page has not been seen. It also
 * adds an information menu item that opens the same page when tapped. The Companion entry point
 * clears the seen flag and then starts the generic service payment flow for the any-to-any target,
 * so the info page appears on that launch.
 */
package com.torrelio.ui.service.any2any;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.service.Operation;
import com.torrelio.ui.service.CommonPaymentActivity;

import melnelin.ConstructorMarker;
import melnelin.GroupIds;
import kotlin.jvm.internal.Intrinsics;
import melnelin.R;
import melnelin.PaymentNavigator;
import melnelin.UiUtils;

public final class Any2AnyPaymentActivity extends CommonPaymentActivity implements MenuItem.OnMenuItemClickListener {
    public static final Companion Companion = new Companion(null);

    @Override
    public void initFromIntent() {
        // The check runs before super.initFromIntent, so the info page is started ahead of the
        // payment form's own setup. The seen flag is set by the info page itself, not here.
        if (!MelneLinApplication.getPreferencesManager().isInfoPageSeen()) {
            showInfoPage();
        }
        super.initFromIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        super.onCreateOptionsMenu(menu);
        final MenuItem item = menu.add(0, R.id.a2a_info_menu, 0, R.string.information);
        item.setIcon(R.drawable.menu_item_inform);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Making this activity the item's own listener sends taps to onMenuItemClick first, before
        // the options-item callback.
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == R.id.a2a_info_menu) {
            showInfoPage();
            return true;
        }
        // Not handled here: the menu passes the item on to onOptionsItemSelected.
        return false;
    }

    private final void showInfoPage() {
        UiUtils.startActivity(this, Any2AnyInfoPageActivity.class);
    }

    public static final class Companion {
        public final void startActivityWithInfoPage(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            // Clearing the flag first makes initFromIntent open the info page again for this
            // launch.
            MelneLinApplication.getPreferencesManager().resetInfoPageSeen();
            PaymentNavigator.startServicePayment(activity, new ServiceTarget(GroupIds.ANY2ANY_SERVICE, 0L, GroupIds.ANY2ANY_GROUP), Operation.Payment, -1, null, null);
        }

        private Companion() {
        }

        public Companion(ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
