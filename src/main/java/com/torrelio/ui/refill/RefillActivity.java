/*
 * Cash-in screen built on GroupListActivity that puts two entries in its list header, one for cash
 * refill and one for card refill. Before the superclass onCreate runs, onCreate writes two flags
 * into this activity's own intent: the footer is turned off and renewal is turned on.
 * Pull-to-refresh is disabled and setRefreshing does nothing. An OK result for the phone payment
 * request closes the screen.
 */
package com.torrelio.ui.refill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.service.GroupListActivity;

import melnelin.InputFieldBinder;
import melnelin.PaymentNavigator;
import melnelin.RefillCashCardClickListener;
import melnelin.RefillCashMapClickListener;

public class RefillActivity extends GroupListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These extras must be written before super.onCreate so they are already in the intent
        // when the superclass sets up.
        getIntent().putExtra("BUNDLE_EXTRA_FOOTER", false);
        getIntent().putExtra("BUNDLE_EXTRA_RENEWAL", true);
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.cash_in);

        // subHeader is a parent field that can be null; the two entries are wired only when it
        // exists.
        if (subHeader != null) {
            setupCashItem(subHeader.findViewById(R.id.refill_cash));
            setupCardItem(subHeader.findViewById(R.id.refill_cards));
        }
    }

    @Override
    protected int getHeaderLayoutId()
    {
        return R.layout.header_refill;
    }

    @Override
    protected void setRefreshing(boolean refresh)
    {
    }

    @Override
    protected int getEmptyLayoutId()
    {
        return R.layout.view_empty;
    }

    @Override
    public boolean isReadyForPull()
    {
        return false;
    }

    /**
     * Tolerates null, so a header layout without this child view is simply skipped.
     */
    protected void setupCardItem(View item) {
        if (item != null) {
            setItemContent(item, R.string.refill_card, R.drawable.card_icon);
            item.setOnClickListener(new RefillCashCardClickListener(this));
        }
    }

    protected void setupCashItem(View item) {
        if (item != null) {
            setItemContent(item, R.string.refill_cash, R.drawable.btn_popolnenie);
            item.setOnClickListener(new RefillCashMapClickListener(this));
        }
    }

    /**
     * Fills the item's title text and thumbnail image through their child view ids inside the
     * given parent.
     */
    protected void setItemContent(View parent, int titleResId, int resourceId) {
        InputFieldBinder.setTextResourceById(parent, R.id.titleText, titleResId);
        InputFieldBinder.setImageResourceById(parent, R.id.thumbnail_image, resourceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for PaymentNavigator.phoneRequestCode finishes this screen; any other
        // result leaves it open.
        if (requestCode == PaymentNavigator.phoneRequestCode && resultCode == RESULT_OK)
            finish();
    }
}
