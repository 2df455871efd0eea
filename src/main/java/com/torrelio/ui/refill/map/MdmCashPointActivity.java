/*
 * A two-tab cash-point map screen, cash out and cash in, for an optional card passed in the
 * intent. Selecting the other tab clears the points and requests them again, and scrolling between
 * tabs slides the description panel. When the card has an extension, GMapFragment calls
 * onMapFragmentReady; for a debt-only card with a positive pay amount, that fills and shows a
 * bottom panel with the pay date and amount and attaches a MapPaddingCallback. Otherwise
 * descriptionContainer stays null, and every use of it checks for null.
 */
package com.torrelio.ui.refill.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.torrelio.R;
import com.torrelio.data.model.CardExtensionInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.widgets.LinearLayoutWithSizeListener;
import com.torrelio.ui.widgets.SlidingTabStrip;
import com.torrelio.util.CalendarUtils;
import com.torrelio.util.MdmUtils;

import java.math.BigDecimal;
import java.util.Arrays;

import melnelin.BottomPanelLayoutListener;
import melnelin.MapPaddingCallback;
import melnelin.TextFormatUtils;

public class MdmCashPointActivity extends CashPointMapBaseActivity {
    /**
     * Starts true to match tab 0 and changes only in onPageSelected.
     */
    boolean cashOutTab = true;
    private CardInfo cardInfo;
    private View descriptionContainer;

    public static void startActivity(Context context, CardInfo cardInfo) {
        Intent intent = new Intent(context, MdmCashPointActivity.class);
        // The card is optional; without it onCreate leaves cardInfo null and isMetroSearchEnabled
        // returns false.
        if (cardInfo != null) {
            intent.putExtra("EXTRA_CARD_INFO", cardInfo);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.mdm_cash_point_title);

        SlidingTabStrip tabStrip = (SlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTabs(Arrays.asList(getString(R.string.cash_out_cash), getString(R.string.cash_in_cash)));
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                boolean currentCashOutTab = position == 0;
                // Repeated selection of the current tab is ignored. cashOutTab is updated before
                // clearPoints and requestPointsForCenter, so anything reading it during those
                // calls sees the new tab.
                if (currentCashOutTab != cashOutTab) {
                    cashOutTab = currentCashOutTab;
                    clearPoints();
                    requestPointsForCenter();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (descriptionContainer != null) {
                    // On tab 0 the offset is inverted, so the panel sits one full height down on
                    // tab 0 and at 0 on tab 1. Example: height 200, position 0, offset 0.25 gives
                    // 200 × 0.75 = 150.
                    if (position == 0) {
                        positionOffset = 1 - positionOffset;
                    }
                    descriptionContainer.setTranslationY(descriptionContainer.getHeight() * positionOffset);
                }
            }
        });

        Intent extras = getIntent();
        if (extras.hasExtra("EXTRA_CARD_INFO")) {
            cardInfo = getIntent().getParcelableExtra("EXTRA_CARD_INFO");
        }
        // startActivity never sets this extra; it is honoured only when another intent carries it,
        // with 0 as the fallback.
        if (extras.hasExtra("EXTRA_SELECTED_TAB")) {
            tabStrip.setCurrentPosition(extras.getIntExtra("EXTRA_SELECTED_TAB", 0));
        }
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // The listener is added only if onMapFragmentReady has already set the panel.
        if (descriptionContainer != null) {
            descriptionContainer.getViewTreeObserver().addOnGlobalLayoutListener(new BottomPanelLayoutListener(this));
        }
    }

    @Override
    public int getPinIconResId() {
        return R.drawable.pin_mdm;
    }

    @Override
    public View getTrackSelectorOverlay() {
        return findViewById(R.id.track_selector_overlay);
    }

    @Override
    public int isLoginGateActive() {
        // Returns the layout resource for this screen.
        return R.layout.activity_mdm_cash_point;
    }

    @Override
    public boolean isActionBarShowing() {
        // True only while the cash-out tab is selected.
        return cashOutTab;
    }

    @Override
    public boolean dismissProgressOverlay() {
        return true;
    }

    @Override
    protected boolean isMetroSearchEnabled() {
        // GMapFragment calls onMapFragmentReady only when this holds, so cardInfo and its
        // extension are non-null there.
        return cardInfo != null && cardInfo.getExtension() != null;
    }

    @Override
    protected void onMapFragmentReady(ViewGroup tabContainer, SupportMapFragment mapFragment) {
        CardExtensionInfo extensionInfo = cardInfo.getExtension();
        // A zero or negative pay amount keeps the panel hidden and descriptionContainer null.
        boolean showBottomPanel = MdmUtils.isDebtOnly(extensionInfo) && extensionInfo.getPayAmount().compareTo(BigDecimal.ZERO) > 0;

        if (showBottomPanel) {
            descriptionContainer = tabContainer;
            descriptionContainer.setVisibility(View.VISIBLE);
            TextView descriptionTextView = (TextView) descriptionContainer.findViewById(R.id.map_description);
            TextView amountTextView = (TextView) descriptionContainer.findViewById(R.id.map_amount);
            StringBuilder description = new StringBuilder(getString(R.string.mdm_map_pay_description, MdmUtils.formatPaymentDate(extensionInfo)));
            int days = CalendarUtils.daysFromNow(extensionInfo.getPayDate());
            // The day count is appended only for future dates. Example: a pay date 3 days ahead
            // appends " (3 " plus the daysCountText wording and ")"; today or a past date adds
            // nothing.
            if (days > 0) {
                description.append(" ").append("(").append(days).append(" ").append(CalendarUtils.daysCountText(extensionInfo.getPayDate())).append(")");
            }
            descriptionTextView.setText(description);
            // Next, tabContainer is cast to LinearLayoutWithSizeListener, so the
            // map_description_container view must be of that type.
            amountTextView.setText(TextFormatUtils.formatAmountSpans(extensionInfo.getPayAmount()));

            ((LinearLayoutWithSizeListener) tabContainer).setSizeListener(new MapPaddingCallback(this, mapFragment));
        }
    }

    // Accessors for BottomPanelLayoutListener.

    public static View getDescriptionContainer(MdmCashPointActivity activity) {
        // Null until onMapFragmentReady shows the panel.
        return activity.descriptionContainer;
    }

    public static boolean getCashOutTab(MdmCashPointActivity activity) {
        return activity.cashOutTab;
    }
}
