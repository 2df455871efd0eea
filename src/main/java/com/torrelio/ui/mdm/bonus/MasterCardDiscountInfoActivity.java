/*
 * Shows the details of one discount passed in the launching intent, loads its background and icon
 * images with Glide, and clears those loads when the activity is destroyed. startActivity packs
 * the discount under "EXTRA_INFO", and onCreate reads it back, finishing at once if it is absent.
 * The action view carries the discount's site as its tag for the click listener attached to it.
 */
package com.torrelio.ui.mdm.bonus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.MasterCardDiscount;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.DateTimeUtils;
import melnelin.DiscountActionClickListener;
import com.bumptech.glide.Glide;

public class MasterCardDiscountInfoActivity extends MelneLinSlidingActivity {
    private ImageView discountImage;
    private ImageView iconImage;

    /**
     * The discount travels as a Parcelable extra, so onCreate receives a rebuilt instance rather
     * than the caller's object.
     */
    public static void startActivity(Activity parent, MasterCardDiscount discount) {
        Intent intent = new Intent(parent, MasterCardDiscountInfoActivity.class);
        intent.putExtra("EXTRA_INFO", discount);
        parent.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_discount_info);
        MasterCardDiscount discount = getIntent().getParcelableExtra("EXTRA_INFO");
        // Without a discount there is nothing to show, so the activity closes before any view
        // field is assigned.
        if (discount == null) {
            finish();
            return;
        }

        setActionBarTitle(discount.getName());

        discountImage = (ImageView) findViewById(R.id.mdm_discount_image);
        iconImage = (ImageView) findViewById(R.id.icon);
        TextView titleView = (TextView) findViewById(R.id.mdm_discount_title);
        TextView descriptionView = (TextView) findViewById(R.id.mdm_discount_description);
        TextView discountView = (TextView) findViewById(R.id.mdm_discount_amount);
        TextView dateView = (TextView) findViewById(R.id.mdm_discount_date);
        View actionView = findViewById(R.id.action);
        actionView.setOnClickListener(new DiscountActionClickListener(this));

        titleView.setText(discount.getName());
        descriptionView.setText(discount.getDescription());
        discountView.setText(discount.getDiscount());
        dateView.setText(getString(R.string.mdm_discounts_date, DateTimeUtils.formatDotDate(discount.getEndDate().getTime())));
        // The site is stored on the view itself so the listener attached above can read it from
        // the clicked view.
        actionView.setTag(discount.getSite());

        // The default color fills the image area when there is no background URL and behind the
        // image while it loads.
        discountImage.setBackgroundColor(discount.getBackDefaultColor());

        if (discount.hasBackUrl()) {
            Glide.with(this).load(discount.getLargeBackUrl()).centerCrop().into(discountImage);
        }
        if (discount.hasIconUrl()) {
            Glide.with(this).load(discount.getLargeIconUrl()).dontTransform().into(iconImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the early finish in onCreate, which returns before either image
        // field is set.
        if (discountImage != null) {
            Glide.clear(discountImage);
        }
        if (iconImage != null) {
            Glide.clear(iconImage);
        }
    }
}
