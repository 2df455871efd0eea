/*
 * Clickable text span that opens the offer page through the form activity when the linked text is
 * tapped.
 */
package melnelin;

import android.text.style.ClickableSpan;
import android.view.View;

import com.torrelio.ui.unicom.bankcheck.checkform.UnicomFormActivity;

public class UnicomLinkSpan extends ClickableSpan {
    final UnicomFormActivity activity;

    public UnicomLinkSpan(UnicomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UnicomFormActivity.launchOfferPage(activity);
    }
}
