/*
 * Tabbed screen with up to two pages, discounts first and merchant bonuses second, chosen from
 * MelnelinSettings flags. A shared BonusesData model is loaded by a DataGetHelper of type
 * MdmAllBonuses using LOAD_FROM_DB_AND_SEND_REQUEST. Static accessors let outside objects replace
 * the data, set the loaded flag, notify registered BonusesDataObserver instances and reveal the
 * pager. The helper follows the lifecycle: it is resumed in onResume and reloaded there while no
 * data has been marked loaded, paused in onPause, and destroyed in onDestroy.
 */
package com.torrelio.ui.mdm.bonus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.torrelio.R;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import melnelin.BonusesBackHandler;
import melnelin.BonusesData;
import melnelin.BonusesDataObserver;
import melnelin.BonusesLoadCallback;
import melnelin.TabInfo;
import melnelin.MelnelinSettings;

/**
 * Activity controls discounts fragment and bonuses fragment
 * Discounts fragment goes first and bonuses second
 */
public class BonusesAndDiscountsActivity extends MelneLinSlidingActivity implements MenuItem.OnMenuItemClickListener {

    private DataGetHelper<BonusesData> dataHelper;
    /**
     * Created at field initialisation with this activity and a null second argument, before
     * onCreate runs.
     */
    private BonusesLoadCallback dataListener = new BonusesLoadCallback(this, null);
    /**
     * Stays false until setDataLoadedOf sets it, and while false every onResume triggers a reload.
     */
    private boolean dataLoaded;
    private BonusesData bonusesBundle;

    /**
     * Observers are notified in registration order. Since notification iterates this list, an
     * observer must not add or remove observers from inside onNotifyDataSetChange.
     */
    private List<BonusesDataObserver> observers = new LinkedList<>();

    private boolean hasBonuses;
    private boolean hasDiscounts;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private View progressView;

    // Accessors used by the load callback and the request handler.
    public static BonusesData bonusesBundleOf(BonusesAndDiscountsActivity activity) {
        return activity.bonusesBundle;
    }

    public static void setBonusesBundleOf(BonusesAndDiscountsActivity activity, BonusesData bonusesBundle) {
        activity.bonusesBundle = bonusesBundle;
    }

    public static void setDataLoadedOf(BonusesAndDiscountsActivity activity, boolean dataLoaded) {
        activity.dataLoaded = dataLoaded;
    }

    public static boolean isBonusesEnabled(BonusesAndDiscountsActivity activity) {
        return activity.hasBonuses;
    }

    public static boolean isDiscountsEnabled(BonusesAndDiscountsActivity activity) {
        return activity.hasDiscounts;
    }

    /**
     * Calls needsRelogin, which calls onNotifyDataSetChange on every registered observer.
     */
    public static void notifyObserversOf(BonusesAndDiscountsActivity activity) {
        activity.needsRelogin();
    }

    /**
     * Calls initPullToRefresh, which hides the progress view and shows the pager.
     */
    public static void showContentOf(BonusesAndDiscountsActivity activity) {
        activity.initPullToRefresh();
    }

    public static void startActivity(MelneLinActivity activity) {
        // The analytics event is recorded before the screen starts.
        activity.trackEvent(R.string.analytics_event_mdm_bonus,
                R.string.analytics_event_mdm_bonus_merchants);
        Intent starter = new Intent(activity, BonusesAndDiscountsActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdm_bonuses_and_discounts);
        hasBonuses = MelnelinSettings.getInstance().isMerchantBonusEnabled();
        // Discounts are on when their own flag is set or bonuses are off, so at least one page
        // always exists; with both settings false, only the discounts page is shown.
        hasDiscounts = MelnelinSettings.getInstance().isMastercardDiscountEnabled() || !hasBonuses;
        // Starts as a model built from the two flags until a loaded one is set through
        // setBonusesBundleOf.
        bonusesBundle = new BonusesData(hasBonuses, hasDiscounts);

        progressView = findViewById(R.id.progress);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // Discounts are added before bonuses, so index 0 is the discounts page whenever
        // hasDiscounts is true, which the info menu relies on. The bonuses page receives the
        // intent extras as its arguments.
        List<TabInfo> pagesInfo = new ArrayList<>(2); // the maximum number of pages is equal to 2
        if (hasDiscounts) {
            pagesInfo.add(new TabInfo(getString(R.string.mdm_discounts_actionbar_title),
                    MasterCardDiscountsFragment.class, null));
        }
        if (hasBonuses) {
            pagesInfo.add(new TabInfo(getString(R.string.mdm_bonuses_title),
                    BonusesFragment.class, getIntent().getExtras()));
        }

        // Both pages give the combined title, bonuses alone give the bonuses title, and any other
        // case is discounts alone.
        if (hasDiscounts && hasBonuses) {
            setActionBarTitleResId(R.string.mdm_bonuses_and_discounts_title);
        } else if (hasBonuses) {
            setActionBarTitleResId(R.string.mdm_bonuses_actionbar_title);
        } else {
            setActionBarTitleResId(R.string.mdm_discounts_actionbar_title);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        BonusesAndDiscountsAdapter pagerAdapter = new BonusesAndDiscountsAdapter(getSupportFragmentManager());
        pagerAdapter.setPagesInfo(pagesInfo);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Built after the pager so that results delivered through the callback can reach views
        // that already exist.
        dataHelper = new DataGetHelper<>(dataListener,
                new BonusesBackHandler(this),
                RequestType.MdmAllBonuses, DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);

        // The tab name is looked up through the adapter and applied unless findPage returns -2.
        // The extra is then removed, so later reads of this intent no longer see it.
        if (getIntent().hasExtra("EXTRA_SELECTED_TAB")) {
            int index = pagerAdapter.findPage(getIntent().getStringExtra("EXTRA_SELECTED_TAB"));
            if (index != -2) {
                viewPager.setCurrentItem(index);
            }
            getIntent().removeExtra("EXTRA_SELECTED_TAB");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The info item is added regardless of which pages exist.
        MenuItem item = menu.add(Menu.NONE, R.id.mdm_bonus_menu_info, Menu.NONE, R.string.mdm_bonus_menu_info_hint);
        item.setIcon(R.drawable.menu_item_inform);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menu) {
        boolean success = true;
        switch (menu.getItemId()) {
            case R.id.mdm_bonus_menu_info: {
                // The first link is used only when the discounts tab (index 0) is selected; any
                // other page opens the second.
                String link = hasDiscounts && viewPager.getCurrentItem() == 0 ? "https://www.priceless.com"
                        : "https://www.bank.example/CardBonus";
                // The chosen link is opened with an ACTION_VIEW intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
                break;
            }
            default:
                success = false;
        }
        return success;
    }

    /**
     * Hides the progress view and shows the pager once content is ready.
     */
    private void initPullToRefresh() {
        progressView.setVisibility(View.GONE);
        // if there are only bonuses or discounts the tabs view is useless
        tabStrip.setVisibility(hasBonuses && hasDiscounts ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    public void addObserver(BonusesDataObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(BonusesDataObserver observer) {
        observers.remove(observer);
    }

    /**
     * Loops over observers and calls onNotifyDataSetChange on each.
     */
    private void needsRelogin() {
        for (BonusesDataObserver observer : observers) {
            observer.onNotifyDataSetChange();
        }
    }

    /**
     * Before loading finishes, this returns the model created in onCreate.
     */
    public BonusesData getBonusesBundle() {
        return bonusesBundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is resumed first, and a reload is requested only while dataLoaded is false.
        dataHelper.resume();
        if (!dataLoaded) {
            dataHelper.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dataHelper.pause();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the helper is destroyed.
        super.onDestroy();
        dataHelper.destroy();
    }
}
