/*
 * Shows a searchable list of service groups. onCreate reads the intent extras (operation,
 * cash-out, renewal, defaults, footer and search flags) and sets the title. It then adds optional
 * header, subheader and footer views to the list and hands the list to a GroupListController,
 * which gets each query from the search view callbacks. Picking a group calls onSelection, which
 * starts that group's payment. A successful REQ_SERVICE_PAYMENT result resets the search and, when
 * shouldFinish allows, passes the result back and finishes. The static helpers build the intents
 * that carry these extras.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.MelnelinService;
import com.torrelio.MelnelinService.AppState;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import melnelin.GroupListController;
import melnelin.GroupListInitTask;
import melnelin.GroupListUpdateListener;
import melnelin.NumberUtils;
import melnelin.ParcelUtils;
import melnelin.PaymentNavigator;
import melnelin.ResultHandler;
import melnelin.ServiceSelectListener;
import melnelin.ServiceTargetSelectCallback;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;

public class GroupListActivity extends MelneLinSlidingActivity {
    private static final String TAG = GroupListActivity.class.getSimpleName();

    public static final int REQ_SERVICE_PAYMENT = NumberUtils.nextId();

    public GroupListController searchController;
    public InputBundle defaults;
    private Operation operation;
    protected View headerView;
    protected View footerView;
    protected ListView listView;
    public View subHeader;

    /**
     * Subscribed in onCreate through addUpdateListener, for BaseDictionaries updates.
     */
    private final UpdateSubscriber updateListener = new GroupListUpdateListener(this, UpdateKind.BaseDictionaries);
    private final ServiceTargetSelectCallback controllerListener = new ServiceSelectListener(this);

    /**
     * Static accessor that gives other classes the operation parsed in onCreate.
     */
    public static Operation getOperation(GroupListActivity target) {
        return target.operation;
    }

    /**
     * The header is inflated without a parent and added as not selectable, so a tap on it gives no
     * item click. A layout id of 0 adds nothing and returns null.
     */
    private View inflateHeader(ListView list, int layoutId) {
        View headerView = null;
        if (layoutId != 0) {
            LayoutInflater inflate = getLayoutInflater();
            headerView = inflate.inflate(layoutId, null);
            if (headerView != null) {
                list.addHeaderView(headerView, null, false);
            }
        }
        return headerView;
    }

    /**
     * Unlike the header, the footer is inflated against the list without attaching, so its root
     * layout params come from the list. A layout id of 0 adds nothing and returns null.
     */
    private View inflateFooter(ListView list, int layoutId) {
        View footerView = null;
        if (layoutId != 0) {
            LayoutInflater inflater = getLayoutInflater();
            footerView = inflater.inflate(layoutId, list, false);
            if (footerView != null) {
                list.addFooterView(footerView);
            }
        }
        return footerView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<Operation> oClass = Operation.class;
        Intent intent = getIntent();

        String operationName = intent.getStringExtra("BUNDLE_EXTRA_OPERATION");
        // Payment is passed as the fallback for a missing or unknown name. startIntentForSearch
        // leaves this extra out when its operation is null.
        operation = ParcelUtils.parseEnum(oClass, operationName, Operation.Payment);
        boolean isCashOut = intent.getBooleanExtra("BUNDLE_EXTRA_CASH_OUT", false);
        // The renewal flag reaches the controller as its skipValidation argument.
        boolean skipValidation = intent.getBooleanExtra("BUNDLE_EXTRA_RENEWAL", false);
        defaults = intent.hasExtra("BUNDLE_EXTRA_DEFAULTS") ?
                (InputBundle) intent.getParcelableExtra("BUNDLE_EXTRA_DEFAULTS") :
                null;
        setContentView(R.layout.activity_services_groups_list);

        if (isCashOut) {
            setActionBarTitleResId(R.string.cash_out);
        } else {
            setActionBarTitleResId(R.string.group_list_actionbar_title);
        }

        boolean expandSearch = intent.getBooleanExtra("BUNDLE_EXTRA_EXPAND_SEARCH_ON_CREATE", false);
        getSearchViewController().setExpandOnCreate(expandSearch);

        listView = (ListView) findViewById(R.id.serviceGroupsList);

        // When this extra is false, nothingFound stays null and the controller gets null for it.
        boolean footer = intent.getBooleanExtra("BUNDLE_EXTRA_FOOTER", true);
        View nothingFound = null;
        if (footer) {
            nothingFound = findViewById(R.id.nothing_found);
            UiUtils.setVisible(nothingFound, false);
        }
        // The header comes from getEmptyLayoutId and the subheader from getHeaderLayoutId. Both
        // return 0 here, so only subclasses add them.
        headerView = inflateHeader(listView, getEmptyLayoutId());
        subHeader = inflateHeader(listView, getHeaderLayoutId());
        // The subheader and footer are stored as list tags, so code that holds only the list can
        // find them.
        if (subHeader != null) {
            listView.setTag(R.id.listView_subheader, subHeader);
        }

        footerView = inflateFooter(listView, getFooterLayoutId());
        if (footerView != null) {
            listView.setTag(R.id.listView_footer, footerView);
        }
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);

        // The controller is built after all header and footer views exist. It gets the same list,
        // the empty view and the parsed extras.
        searchController = new GroupListController(this, listView, nothingFound, operation, isCashOut, skipValidation,
                controllerListener, defaults);
        addUpdateListener(updateListener);

        // If the service is not yet running, the content is hidden and the first load waits for a
        // GroupListInitTask; otherwise the list is loaded at once.
        if (MelnelinService.getAppState() != AppState.Running) {
            UiUtils.setVisible(this, android.R.id.content, false);
            addPostInitTask(new GroupListInitTask(this));
        } else {
            searchController.refresh();
        }
    }

    // Layout id of the list header, 0 for none
    protected int getEmptyLayoutId() {
        return 0;
    }

    // Layout id of the list subheader, 0 for none
    protected int getHeaderLayoutId() {
        return 0;
    }

    public View getSubHeader() {
        return subHeader;
    }

    // Layout id of the list footer, 0 for none
    protected int getFooterLayoutId() {
        return 0;
    }

    /**
     * Returns the view inflated from getFooterLayoutId(), or null when that returns 0.
     */
    protected View dismissProgressOverlay() {
        return footerView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts from an empty search, while onPause stops any search in
        // progress.
        searchController.clearSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchController.cancelSearch();
    }

    @Override
    protected boolean isSearchEnabled() {
        // Search is on unless the extra says otherwise; startIntentForCashout turns it off.
        return getIntent().getBooleanExtra("BUNDLE_EXTRA_SEARCH", true);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Both a submit and each text change go to the controller. Returning true marks the query
        // as handled by this listener.
        searchController.setQuery(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchController.setQuery(newText);
        return true;
    }

    /**
     * Always true here. When it returns false, a successful payment only resets the search and the
     * screen stays open.
     */
    public boolean shouldFinish() {
        return true;
    }

    /**
     * Opens the payment screen of the group picked in the list; its result goes to resultListener.
     */
    public void onSelection(int position, GroupTarget target, Operation operation, ResultHandler resultListener) {
        // position is not used. -1L is passed as the service id, and the defaults from the intent
        // are passed on.
        PaymentNavigator.startGroupPayment(this, target, operation, -1L, resultListener, defaults);
    }

    /**
     * The intent has no target class. startActivityForSearch sets it; other callers must set it
     * themselves.
     */
    public static Intent startIntentForSearch(Operation operation, boolean expandOnCreate) {
        Intent intent = new Intent();
        if (operation != null) {
            intent.putExtra("BUNDLE_EXTRA_OPERATION", String.valueOf(operation));
        }
        intent.putExtra("BUNDLE_EXTRA_EXPAND_SEARCH_ON_CREATE", expandOnCreate);
        return intent;
    }

    /**
     * Cash-out intents carry the defaults, switch the title to cash out and turn search off. No
     * operation is set, so onCreate falls back to Payment.
     */
    public static Intent startIntentForCashout(InputBundle defaults) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_EXTRA_CASH_OUT", true);
        intent.putExtra("BUNDLE_EXTRA_DEFAULTS", defaults);
        intent.putExtra("BUNDLE_EXTRA_SEARCH", false);
        return intent;
    }

    public static void startActivityForSearch(Activity context) {
        Intent intent = startIntentForSearch(null, true);
        intent.setClass(context, GroupListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isReadyForPull() {
        // A pull is allowed only while the list is scrolled to its top.
        return UiUtils.isAtTop(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment result is acted on; a cancel leaves the list and search as
        // they are.
        if (requestCode == REQ_SERVICE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                resetSearch();
                if (shouldFinish()) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

}
