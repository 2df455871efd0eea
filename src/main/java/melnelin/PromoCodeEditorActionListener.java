/*
 * Turns any editor action in the promo code field into a click on the send button, so keyboard
 * submission follows the same path as tapping send.
 */
package melnelin;

import android.view.KeyEvent;
import android.widget.TextView;

import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;

public class PromoCodeEditorActionListener implements TextView.OnEditorActionListener {
    final PromoCodeActivity activity;

    public PromoCodeEditorActionListener(PromoCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * The action id and key event are ignored, and returning true marks every action as handled.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        PromoCodeActivity.getSendButton(activity).performClick();
        return true;
    }

}
