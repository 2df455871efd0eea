package melnelin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelio.R;

/**
 * First page of the card-less cash-out promo: its text and a button that moves on to the next
 * page. The text comes from LocalizationManager under the string resource's name.
 */
public class PromoFirstPageView extends FrameLayout {
    private final View nextButton;

    public PromoFirstPageView(Context context) {
        super(context);
        inflate(context, R.layout.view_bin_cash_out_promo_first, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin_fix);
        setPadding(padding, 0, padding, 0);
        ((TextView) findViewById(R.id.bin_cash_promo_text)).setText(
                LocalizationManager.getInstance().getTextForResource(R.string.bin_cash_promo_1));
        nextButton = findViewById(R.id.bin_cash_promo_next);
    }

    /**
     * A null listener detaches the previous one.
     */
    public void setOnNextClickListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }
}
