/*
 * Lets the user type and submit a promo code and shows referral information. Input is forced to
 * upper case, and both the send button and the keyboard action go to apply listeners. A
 * DataGetHelper reads PromoCodeReferral data locally, then from the server, into referralListener.
 * The loaded flag, set only through setLoaded, stops onResume from reloading once it is true.
 */
package com.torrelio.ui.bonus.promocodes;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.PromoCodeReferral;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.PromoCodeApplyClickListener;
import melnelin.PromoCodeEditorActionListener;
import melnelin.PromoCodeActivationCallback;
import melnelin.PromoCodeRequestHandler;
import melnelin.PromoCodeReferralCallback;
import melnelin.UiUtils;

public class PromoCodeActivity extends MelneLinSlidingActivity {

    private boolean loaded;
    private Button sendButton;
    private EditText promoCodeInput;
    private TextView descriptionView;
    private DataGetHelper<PromoCodeReferral> dataHelper;
    /**
     * loadListener is not wired to dataHelper here; it is only handed out through getLoadListener.
     */
    private PromoCodeActivationCallback loadListener = new PromoCodeActivationCallback(this);
    private PromoCodeReferralCallback referralListener = new PromoCodeReferralCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);
        setActionBarTitleResId(R.string.left_menu_promo_codes);

        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(new PromoCodeApplyClickListener(this));

        promoCodeInput = (EditText) findViewById(R.id.promo_code_value);
        // setFilters replaces the whole filter array, so AllCaps becomes the only filter and typed
        // letters are stored upper-cased.
        promoCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        promoCodeInput.setOnEditorActionListener(new PromoCodeEditorActionListener(this));

        descriptionView = (TextView) findViewById(R.id.promo_code_descr);

        // Referral data goes to referralListener, and the PromoCodeRequestHandler is kept as the
        // helper's request source.
        dataHelper = new DataGetHelper<PromoCodeReferral>(
                referralListener, new PromoCodeRequestHandler(this),
                RequestType.PromoCodeReferral, DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
    }

    @Override
    public void onResume() {
        super.onResume();
        dataHelper.resume();
        // Until setLoaded is called with true, every resume triggers a fresh reload after resume
        // has flushed pending requests.
        if (!loaded) {
            dataHelper.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dataHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelper.destroy();
    }

    @Override
    public void onCloseMenu() {
        // Reopens the soft keyboard on the code field whenever the side menu closes.
        UiUtils.showSoftInput(this, promoCodeInput);
    }

    public static EditText getPromoCodeInput(PromoCodeActivity promoCodeActivity) {
        return promoCodeActivity.promoCodeInput;
    }

    public static boolean setLoaded(PromoCodeActivity promoCodeActivity, boolean loaded) {
        promoCodeActivity.loaded = loaded;
        return loaded;
    }

    public static PromoCodeActivationCallback getLoadListener(PromoCodeActivity promoCodeActivity) {
        return promoCodeActivity.loadListener;
    }

    public static Button getSendButton(PromoCodeActivity promoCodeActivity) {
        return promoCodeActivity.sendButton;
    }

    public static TextView getDescriptionView(PromoCodeActivity promoCodeActivity) {
        return promoCodeActivity.descriptionView;
    }
}
