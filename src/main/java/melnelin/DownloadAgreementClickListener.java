package melnelin;

import android.view.View;

import com.torrelio.ui.unicom.bankcheck.checkform.UnicomFormActivity;

/**
 * The "download agreement" link of the bank-check form opens the same agreement page as the
 * agreement links in the consent texts.
 */
public class DownloadAgreementClickListener implements View.OnClickListener {
    final UnicomFormActivity activity;

    public DownloadAgreementClickListener(UnicomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UnicomFormActivity.launchOfferPage(activity);
    }
}
