/*
 * Runs a cash-in payment for one card taken from the launch intent's "additionalParams" bundle.
 * putActivityResult must find that card, or the result is false; later steps read it without a
 * null check. When the card has no KP token, a number-only card form is added and onPay first
 * requests a token for the entered number, handing the answer to CashInWithIdResponseHandler; with
 * a token the common payment flow runs directly.
 */
package com.torrelio.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.NewCardOnlyNumber;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.MdmUtils;

import melnelin.CardAppearance;
import melnelin.CashInWithIdResponseHandler;
import melnelin.ErrorReporter;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.RequestFactory;
import melnelin.LocalizationManager;
import melnelin.UiUtils;

public class CashInWithIdPaymentActivity extends CommonPaymentActivity
{
  private CardInfo cardInfo;
  private NewCardOnlyNumber numberField;
  private CashInWithIdResponseHandler executeCallback = new CashInWithIdResponseHandler(this, null);
  @Override
  protected boolean putActivityResult(Intent intent) {
    // The parent's result is kept only when a CardInfo was found; without one the result is false
    // and, outside dev builds, the absence is reported.
    boolean result = super.putActivityResult(intent);
    Bundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("additionalParams") &&
        bundle.getBundle("additionalParams").containsKey("BUNDLE_EXTRA_CARD_INFO")){
      cardInfo = bundle.getBundle("additionalParams").getParcelable("BUNDLE_EXTRA_CARD_INFO");
    }

    boolean hasAdditionalInfo = cardInfo != null;
    if (!hasAdditionalInfo)
    {
      if (!MelneLinApplication.isDevBuild()) {
        ErrorReporter.report(new Exception("CashInWithIdPaymentActivity: CardInfo=null"));
      }
      result = false;
    }
    return result;
  }

  @Override
  protected void needsRelogin()
  {
    // Without both card fields the screen closes; otherwise they are filled from cardInfo and
    // locked before the parent runs.
    InputField cardNumber = payment.getField("card_number");
    InputField cardId = payment.getField("card_id");
    if (cardId == null || cardNumber == null)
    {
      finish();
    }
    else
    {
      cardId.setStringValue(String.valueOf(cardInfo.getId()));
      cardId.setDisabled(true);
      cardNumber.setStringValue(cardInfo.getFormattedNumber());
      cardNumber.getController().disableAndHide(true);
      super.needsRelogin();
    }
  }

  @Override
  protected void bindInputFields() {
    // The number-only form is added, with extra top padding, only for cards without a KP token,
    // and before the parent binds the regular fields.
    if (!cardInfo.hasKpToken())
    {
      numberField = new NewCardOnlyNumber(cardInfo);
      ViewGroup group = getItemList();
      UiUtils.setPaddingTop(group, getResources().getDimensionPixelSize(R.dimen.home_page_card_top_padding));
      InputFieldBinder.addFields(this, group, numberField);
      numberField.updateCardInfo();
    }
    super.bindInputFields();
  }

  @Override
  protected void setServiceTitleText(CharSequence title) {
    // The given title is replaced by an empty string.
    super.setServiceTitleText("");
  }

  @Override
  protected void updateIdentityAndDictionaries(String identity)
  {
    // The passed identity is ignored. The localized title gets a space and the formatted card
    // number appended unless the card is MDM-branded; with an empty title the result is a space
    // followed by the number.
    String originalIdentity = getServiceTitleText();
    if (TextUtils.isEmpty(originalIdentity))
      originalIdentity = "";
    else
      originalIdentity = LocalizationManager.getInstance().getLocalizedText(originalIdentity);
    if (MdmUtils.isMdmBranded((CardAppearance) cardInfo))
      super.updateIdentityAndDictionaries(originalIdentity);
    else
      super.updateIdentityAndDictionaries(originalIdentity.concat(" ").concat(cardInfo.getFormattedNumber()));
  }

  @Override
  public void onPay() {
    // A token request runs only for a tokenless card whose payment validates; in every other case
    // the parent's onPay runs.
    if (!cardInfo.hasKpToken() && validatePayment())
      executeRequest(RequestFactory.cardTokenRequest(numberField.getCardNumberField().getStringValue(), cardInfo.getId()), executeCallback, true);
    else
      super.onPay();
  }

  @Override
  protected boolean isLoginGateActive() {
    // numberField is null when the card has a token, so then only the parent's check counts.
    return super.isLoginGateActive() && (numberField ==  null || numberField.isValid());
  }

  public static CardInfo getCardInfo(CashInWithIdPaymentActivity cashInWithIdPaymentActivity) {
    return cashInWithIdPaymentActivity.cardInfo;
  }
}
