/*
 * Shows a two-page promo in a view pager with an icon indicator. A next click on the first page
 * scrolls forward, and only the action button finishes with RESULT_OK, which a caller that used a
 * request code reads to decide whether to continue.
 */
package com.torrelio.ui.bincashout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.viewpagerindicator.IconPageIndicator;

import melnelin.R;

/**
 * The BinCash presentation activity
 */

public class BinCashOutPromoActivity extends MelneLinSlidingActivity implements View.OnClickListener {
	private ViewPager viewPager;

	/**
	 * Use this when the caller must learn whether the action button closed the promo.
	 */
	public static void startActivityForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, BinCashOutPromoActivity.class), requestCode);
	}

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, BinCashOutPromoActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bin_cash_out_promo);
		setActionBarTitleResId(R.string.bin_cash_promo_title);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOffscreenPageLimit(1);
		int pageMargin = getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin);
		viewPager.setPageMargin(pageMargin);
		BinCashOutPromoAdapter adapter = new BinCashOutPromoAdapter(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Advances one page with a smooth scroll.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		});
		viewPager.setAdapter(adapter);
		IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		findViewById(R.id.action).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action) {
			// A back press leaves the default RESULT_CANCELED instead.
			setResult(RESULT_OK);
			finish();
		}
	}
}
