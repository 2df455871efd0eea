package melnelin;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelio.R;

/**
 * Second and last page of the card-less cash-out promo, built like PromoFirstPageView but with
 * no button: the screen's own action button closes the promo.
 */
public class PromoSecondPageView extends FrameLayout {
    public PromoSecondPageView(Context context) {
        super(context);
        inflate(context, R.layout.view_bin_cash_out_promo_second, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin_fix);
        setPadding(padding, 0, padding, 0);
        ((TextView) findViewById(R.id.bin_cash_promo_text)).setText(
                LocalizationManager.getInstance().getTextForResource(R.string.bin_cash_promo_2));
    }
}
