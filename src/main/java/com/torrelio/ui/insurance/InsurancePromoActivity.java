/*
 * Introduces insurance with a two-page pager, a page indicator, an info menu item and an action
 * button. The action button starts the purchase flow with request 1006, and an OK result finishes
 * this screen. Each shown page sends its own screen-view event, and the first one is sent from
 * onCreate.
 */
package com.torrelio.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.viewpagerindicator.IconPageIndicator;

public class InsurancePromoActivity extends MelneLinSlidingActivity implements MenuItem.OnMenuItemClickListener,
        View.OnClickListener {

    private InsurancePromoAdapter pagerAdapter;

    /**
     * The fade is applied after the start call, replacing the default transition into this screen.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, InsurancePromoActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_promo);
        setActionBarTitleResId(R.string.insurance_promo_bar_title);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// With only two pages, one offscreen page keeps both alive.
		pager.setOffscreenPageLimit(1);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching the adapter's count of 2.
                if (position == 0) {
                    MelneLinApplication.sendScreenView(R.string.ga_screen_insurance_welcome_0);
                } else if (position == 1) {
                    MelneLinApplication.sendScreenView(R.string.ga_screen_insurance_welcome_1);
                }
            }
        });
        pagerAdapter = new InsurancePromoAdapter();
        pager.setAdapter(pagerAdapter);
        ((IconPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
        findViewById(R.id.action).setOnClickListener(this);
        // The first page's event is sent here because the pager does not call onPageSelected for
        // its initial page.
        MelneLinApplication.sendScreenView(R.string.ga_screen_insurance_welcome_0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem menuItem = menu.add(0, R.id.insurance_menu_info, 0, R.string.insurance_menu_info_hint);
        menuItem.setIcon(R.drawable.menu_item_inform);
        // SHOW_AS_ACTION_ALWAYS keeps the info icon in the action bar instead of the overflow
        // menu.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.insurance_menu_info:
                // Opens a fixed web address with ACTION_VIEW, handled by whatever app the system
                // picks.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.bank.example/insurance_info/"));
                startActivity(intent);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                InsuranceServiceFirstPageActivity.startActivityForResult(this, 1006);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful purchase flow closes the promo; other results go to the base class.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
