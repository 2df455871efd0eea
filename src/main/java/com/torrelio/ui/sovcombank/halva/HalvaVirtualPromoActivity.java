/*
 * Advertises the Halva card. The order button starts the native form activity, and the card image
 * starts a video when one is configured. An options-menu item opens the conditions page. The
 * layout is set before the base init check, and views, listeners and a HalvaPromoTask are set up
 * after it. As a result, each pass through onCreateAfterInit, including after recreation, starts a
 * new task.
 */
package com.torrelio.ui.sovcombank.halva;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.torrelio.GlobalSettings;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.youtube.YoutubeSimpleActivity;

import melnelin.HalvaPromoTask;
import melnelin.Localizer;
import melnelin.R;
import melnelin.ToastUtils;
import melnelin.MelnelinSettings;

public final class HalvaVirtualPromoActivity extends MelneLinSlidingActivity implements MenuItem.OnMenuItemClickListener {
    @Override
    protected boolean onCreateBeforeCheckInit(Bundle bundle) {
        boolean onCreateBeforeCheckInit = super.onCreateBeforeCheckInit(bundle);
        setContentView(R.layout.activity_halva_promo_virtual);
        return onCreateBeforeCheckInit;
    }

    @Override
    protected void onCreateAfterInit(Bundle bundle) {
        super.onCreateAfterInit(bundle);
        setupActionBarWithIconBack(Localizer.getInstance().getString(R.string.HalvaAllCard_Promo_NameScreen));
        findViewById(R.id.order_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The launch intent comes from the form activity's own Companion factory, so this
                // screen needs no knowledge of its extras.
                HalvaVirtualPromoActivity.this.startActivity(HalvaNativeFormActivity.Companion.createIntent(HalvaVirtualPromoActivity.this));
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.card);
        MelnelinSettings settings = MelnelinSettings.getInstance();
        // Declared final so that the anonymous click listener below can capture it.
        final String url = settings.getHalvaVideoUrl();
        // Without a video link the card image is shown without the play button
        if (url == null || url.length() == 0) {
            imageView.setImageResource(R.drawable.halva_plastic_promo);
        } else {
            imageView.setImageResource(R.drawable.halva_plastic_promo_with_play);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    YoutubeSimpleActivity.Companion companion = YoutubeSimpleActivity.Companion;
                    companion.launch(HalvaVirtualPromoActivity.this, url);
                }
            });
        }
        // Started without keeping a reference, so nothing here stops the task or reads its result.
        new HalvaPromoTask().start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Super runs first so that any items the base class adds are kept; returning true makes
        // the menu shown.
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add(0, R.id.halva_promo_info_menu, 0, R.string.details);
        item.setIcon(R.drawable.menu_item_inform);
        // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the info icon always sits in the
        // action bar instead of the overflow menu.
        item.setShowAsAction(2);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the info item is handled; false lets other menu items reach other handlers.
        if (menuItem.getItemId() == R.id.halva_promo_info_menu) {
            showConditions();
            return true;
        }
        return false;
    }

    private final void showConditions() {
        // The conditions address is a fixed constant from GlobalSettings, not a value taken from
        // MelnelinSettings.
        String str = GlobalSettings.HALVA_CONDITIONS;
        ToastUtils.openUrl(this, str);
    }
}
