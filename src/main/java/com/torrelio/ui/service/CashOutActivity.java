/*
 * Shows the cash-out service list from CashOutActivityBase, adding an MDM footer and header button
 * when MDM is enabled and the user has an MDM card. getFooterLayoutId stores that card for
 * getCardInfo. The header button is set up after the parent creates the screen, and the activity
 * closes once the card request it started returns RESULT_OK.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;

import melnelin.CashOutClickListener;
import melnelin.InputFieldBinder;
import melnelin.PaymentNavigator;
import melnelin.MelnelinSettings;

public class CashOutActivity extends CashOutActivityBase {
  private CardInfo cardInfo;

  public static CardInfo getCardInfo(CashOutActivity activity) {
    return activity.cardInfo;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    View view = InputFieldBinder.findView(getSubHeader(), R.id.mdm_cashout_points);
    setupHeaderButton(view);
  }

  @Override
  protected int getFooterLayoutId() {
    // cardInfo is set here only when MDM is enabled; with no MDM card the parent footer is used.
    if  (MelnelinSettings.getInstance().isMdmEnabled()) {
      cardInfo = MelneLinApplication.getUserInfoManager().getMdmCard();
      if (cardInfo != null)
        return R.layout.footer_mdm_cashout;
    }

    return super.getFooterLayoutId();
  }

  protected void setupHeaderButton(View view) {
    // No header view in the layout means no button.
    if (view == null)
      return;

    setHeaderTexts(view, R.string.transfer_to_mdm_card_from_account, R.drawable.srv_melnelin_out);
    view.setOnClickListener(new CashOutClickListener(this));
  }

  protected void setHeaderTexts(View view, int textResId, int imageResId) {
    InputFieldBinder.setTextResourceById(view, R.id.titleText, textResId);
    InputFieldBinder.setImageResourceById(view, R.id.thumbnail_image, imageResId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for the card request closes this screen; other results are left to the
    // parent.
    if (requestCode == PaymentNavigator.cardRequestCode && resultCode == Activity.RESULT_OK)
      finish();
  }
}
