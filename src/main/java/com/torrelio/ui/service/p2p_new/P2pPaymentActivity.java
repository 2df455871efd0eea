/*
 * Drives a card-to-card transfer screen built on the common payment activity. It has a sender and
 * a recipient card pager, fed by a card-history helper that loads from the local database and then
 * from the server. An amount field's commission is requested after a one-second delay, and there
 * are info, rename and delete actions. initFields wires the pager listeners, keeps the tokens and
 * card numbers already stored in the form as pending values until distributeCards can select them,
 * freezes the generic card fields and hides fields outside the P2P_NEW group. Before paying or
 * preparing the field source, fillPaymentParams copies the chosen cards' tokens, numbers and CVV
 * into the request fields.
 */
package com.torrelio.ui.service.p2p_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.collect.Iterables;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CardPagerFieldToController;
import com.torrelio.data.input.P2pHistoryBaseController;
import com.torrelio.data.input.P2pHistoryFromController;
import com.torrelio.data.input.P2pHistoryToController;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.validation.ValidationCode;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.ui.service.Operation;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import melnelin.GroupIds;
import melnelin.Localizer;
import melnelin.CardComparators;
import melnelin.PaymentData;
import melnelin.InputField;
import melnelin.NewCardFields;
import melnelin.FieldSource;
import melnelin.CommissionFieldController;
import melnelin.CardInfoField;
import melnelin.HistoryCard;
import melnelin.P2pServiceData;
import melnelin.Commission;
import melnelin.ServiceGroup;
import melnelin.OperationResult;
import melnelin.CommissionResult;
import melnelin.RequestParams;
import melnelin.Request;
import melnelin.RequestFactory;
import melnelin.FieldView;
import melnelin.DataGetCallback;
import melnelin.PaymentFlow;
import melnelin.P2pPaymentFlow;
import melnelin.ServiceFieldUtils;
import melnelin.Toaster;
import melnelin.CardDialogs;
import melnelin.CardConverters;
import melnelin.DatabaseUtils;
import melnelin.Dialogs;
import melnelin.CardNameChangeEvent;
import melnelin.ArrayHelper;
import melnelin.R;

public class P2pPaymentActivity
  extends CommonPaymentActivity
{
  /**
   * Concatenated with PaymentData.REQUIRED_FIELD_KEYS in the static block, with the amount key
   * first, to form validatedFieldKeys.
   */
  private static final Iterable<String> amountKeys = Collections.singletonList("payment:amount");
  private static final Iterable<String> validatedFieldKeys;
  /**
   * The three request callbacks are held as fields, so each request of a given type reuses one
   * instance bound to this activity.
   */
  private P2pPaymentActivity.ChangeNameCallback changeNameCallback = new ChangeNameCallback();
  private P2pPaymentActivity.HideCardCallback hideCardCallback = new HideCardCallback();
  /**
   * The handler keeps only a weak reference to the activity, so a delayed commission message still
   * queued after the activity is gone is dropped instead of running a request.
   */
  private final P2pPaymentActivity.CommissionHandler handler = new P2pPaymentActivity.CommissionHandler(this);
  private final P2pPaymentActivity.CommissionCallback commissionCallback = new P2pPaymentActivity.CommissionCallback();
  /**
   * Card history is read from the database and also requested from the server. The callback's
   * onLoadedFromDb and onLoadedFromServer both route the list through distributeCards.
   */
  private DataGetHelper dataHelper = new DataGetHelper(new CardHistoryCallback(), null, RequestType.P2pCardHistoryWithUserCommission, DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
  /**
   * The four pending values are copied from the form in loadSavedTokens and consumed by
   * distributeCards once history cards exist to select. A token takes priority over a card number.
   */
  private String pendingFromCardNumber;
  private String pendingFromToken;
  private InputField amountField;
  private InputField fromCardField;
  private P2pHistoryFromController fromCardController;
  private InputField toCardField;
  private P2pHistoryToController toCardController;
  private String pendingToCardNumber;
  private String pendingToToken;
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The info screen opens on its own only until the preference reports it has been shown. After
    // that it is reachable from the menu item.
    if (!MelneLinApplication.getPreferencesManager().isP2pInfoShown()) {
      showCommissionInfo();
    }
  }
  
  @Override
  protected boolean isFieldsMissing()
  {
    if (super.isFieldsMissing())
    {
      return true;
    }
    // Both pager fields are required in addition to whatever the parent checks. A missing sender
    // or recipient pager counts as missing fields.
    InputField localInputField2 = fieldSource.getField("card_to_card:card_p2p_from");
    InputField localInputField1 = fieldSource.getField("card_to_card:card_p2p_to");
    return (localInputField2 == null) || (localInputField1 == null);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    dataHelper.onResume();
    // The controllers stay null in view-only mode or before initFields runs, so every lifecycle
    // forwarder checks for null first.
    if (toCardController != null) {
      toCardController.onActivityResume();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    dataHelper.onPause();
    if (toCardController != null) {
      toCardController.onActivityPause();
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    dataHelper.onDestroy();
    if (toCardController != null) {
      toCardController.onActivityDestroy();
    }
  }
  
  @Override
  protected void onRefresh()
  {
    super.onRefresh();
    dataHelper.refresh();
  }
  
  @Override
  protected boolean isReadyForPull()
  {
    return super.isReadyForPull();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    super.onCreateOptionsMenu(paramMenu);
    // The info item is handled in onMenuItemClick, which opens the same commission info screen as
    // the first-launch path.
    MenuItem localMenuItem = paramMenu.add(0, R.id.p2p_info_menu, 0, R.string.information);
    localMenuItem.setIcon(R.drawable.menu_item_inform);
    localMenuItem.setShowAsAction(10);
    localMenuItem.setOnMenuItemClickListener(this);
    return true;
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == R.id.p2p_info_menu)
    {
      showCommissionInfo();
      return true;
    }
    return super.onMenuItemClick(paramMenuItem);
  }
  
  private void showCommissionInfo()
  {
    startActivity(new Intent(this, P2pCommissionInfoActivity.class));
  }
  
  @Override
  protected Operation resolveOperation(Operation paramOperation)
  {
    // Only FavoriteCreateAuto is remapped, to plain FavoriteCreate. Every other operation goes to
    // the parent's resolution.
    if (paramOperation == Operation.FavoriteCreateAuto) {
      return Operation.FavoriteCreate;
    }
    return super.resolveOperation(paramOperation);
  }
  
  @Override
  protected boolean parseIntent(Intent paramIntent)
  {
    boolean bool = super.parseIntent(paramIntent);
    // These keys are excluded after the parent has parsed the intent, so they override any
    // exclusions the parent set.
    serviceData.setExcludedFields(Arrays.asList(new String[] { "card_to_card:transfer_type", "card_to_card:card_from", "card_to_card:card_to" }));
    return bool;
  }
  
  @Override
  protected void initFields(String paramString)
  {
    // In view-only mode nothing is wired and the parent's initFields is not called either, leaving
    // both controllers null.
    if (isViewOnly()) {
      return;
    }
    // Runs before the pager controllers are read. It locks editing and puts the amount field's
    // card info view into its preset, inactive state.
    setupDefaultCards();
    fromCardField = fieldSource.getField("card_to_card:card_p2p_from");
    fromCardController = ((P2pHistoryFromController)fromCardField.getController());
    // Typing a new sender card number re-runs amount validation through applyCardSelection.
    // Picking a history card additionally shows that card on the amount field.
    fromCardController.setNewCardNumberChangeListener(new CardPagerFieldToController.NewCardNumberChangeListener()
    {
      @Override
      public void onNewCardNumberChanged(boolean paramAnonymousBoolean)
      {
        applyCardSelection(fromCardController);
      }
    });
    fromCardController.setCardHistoryChangeListener(new CardPagerFieldToController.CardHistoryChangeListener()
    {
      @Override
      public void onCardHistoryChanged(HistoryCard paramAnonymousHistoryCard)
      {
        if (amountField != null)
        {
          FieldView localFieldView = amountField.getFieldView();
          if ((localFieldView instanceof CardInfoField)) {
            ((CardInfoField)localFieldView).setCard(paramAnonymousHistoryCard.getId(), paramAnonymousHistoryCard.getCardType());
          }
        }
        applyCardSelection(fromCardController);
        clearFocusAndHideKeyboard();
      }
    });
    fromCardController.setCardDeleteConfirmListener(new CardDialogs.DeleteConfirmListener()
    {
      @Override
      public void onDeleteConfirm(HistoryCard paramAnonymousHistoryCard)
      {
        // The boolean passed to confirmCardDelete marks the sender pager (true) or the recipient
        // pager (false). It travels through the dialog bundle to deleteCard.
        confirmCardDelete(paramAnonymousHistoryCard.getId(), true);
      }
    });
    toCardField = fieldSource.getField("card_to_card:card_p2p_to");
    toCardController = ((P2pHistoryToController)toCardField.getController());
    toCardController.setNewCardNumberChangeListener(new CardPagerFieldToController.NewCardNumberChangeListener()
    {
      @Override
      public void onNewCardNumberChanged(boolean paramAnonymousBoolean)
      {
        applyCardSelection(toCardController);
      }
    });
    toCardController.setCardHistoryChangeListener(new CardPagerFieldToController.CardHistoryChangeListener()
    {
      @Override
      public void onCardHistoryChanged(HistoryCard paramAnonymousHistoryCard)
      {
        applyCardSelection(toCardController);
        clearFocusAndHideKeyboard();
      }
    });
    // Only the recipient pager offers renaming. The sender pager has no rename listener.
    toCardController.setCardChangeNameListener(new CardDialogs.ChangeNameListener()
    {
      @Override
      public void onChangeNameConfirm(HistoryCard paramAnonymousHistoryCard, String paramAnonymousString)
      {
        // Arguments are the card, the new name from the dialog, and the card's current name.
        // changeCardName sends nothing when the two names are equal.
        changeCardName(paramAnonymousHistoryCard, paramAnonymousString, paramAnonymousHistoryCard.getName());
      }
    });
    toCardController.setCardDeleteConfirmListener(new CardDialogs.DeleteConfirmListener()
    {
      @Override
      public void onDeleteConfirm(HistoryCard paramAnonymousHistoryCard)
      {
        confirmCardDelete(paramAnonymousHistoryCard.getId(), false);
      }
    });
    // loadSavedTokens reads the stored values before lockCardFields and configureFields touch the
    // fields, and the parent's initFields runs last, after the listeners and pending values are in
    // place.
    amountField = fieldSource.getAmountField();
    loadSavedTokens();
    lockCardFields();
    configureFields();
    super.initFields(paramString);
  }
  
  /**
   * Re-validates the amount after a card change. It resets the amount field's card info first, so
   * the next validation recomputes against the new selection.
   */
  private void applyCardSelection(P2pHistoryBaseController paramP2pHistoryBaseController)
  {
    if (amountField != null)
    {
      if (paramP2pHistoryBaseController.isNewCardSelected())
      {
        // For a new card, an incomplete setup or a number that fails its check (anything other
        // than OK or Empty) leaves the amount field untouched. For example, a half-typed number
        // that fails the check does not trigger validation, but an empty one does.
        if ((paramP2pHistoryBaseController.getNewCard() == null) || (paramP2pHistoryBaseController.getNewCard().getNumberField() == null)) {
          return;
        }
        InputField localInputField = paramP2pHistoryBaseController.getNewCard().getNumberField();
        ValidationCode localValidationCode = localInputField.getFieldView().check(localInputField);
        if ((localValidationCode != ValidationCode.OK) && (localValidationCode != ValidationCode.Empty)) {
          return;
        }
      }
      FieldView localFieldView = amountField.getFieldView();
      if ((localFieldView instanceof CardInfoField)) {
        ((CardInfoField)localFieldView).reset();
      }
      amountField.validate(true);
    }
  }
  private void clearFocusAndHideKeyboard(){
	  View focusedView = getCurrentFocus();
	  // The keyboard is hidden only when some view had focus. Otherwise nothing happens.
	  if(focusedView != null){
		  focusedView.clearFocus();
		  hideKeyboard();
	  }
  }
  
  private void confirmCardDelete(long paramLong, boolean paramBoolean)
  {
    // The bundle carries the card id and pager direction so onYesClicked can rebuild the delete
    // call. Dialog id 1063 links the two methods.
    Bundle localBundle = new Bundle();
    localBundle.putLong("BUNDLE_CARD_ID", paramLong);
    localBundle.putBoolean("BUNDLE_IS_FROM", paramBoolean);
    hideKeyboard();
    Dialogs.showConfirm(this, 1063, "", getString(R.string.p2p_card_delete_confirm), getString(R.string.dialog_ok_button), getString(R.string.cancel), localBundle, true);
  }
  
  private void deleteCard(long paramLong, boolean paramBoolean)
  {
    // The card is removed from the pager before the server answers. HideCardCallback only shows a
    // toast on success or reports the error.
    if (paramBoolean) {
      fromCardController.deleteCard(paramLong);
    } else {
      toCardController.deleteCard(paramLong);
    }
    executeRequest(RequestFactory.hideP2pCard(paramLong, paramBoolean), hideCardCallback, false);
  }
  
  private void changeCardName(HistoryCard paramHistoryCard, String paramString1, String paramString2)
  {
    // TextUtils.equals is null-safe, so two null names also count as unchanged and no request or
    // event is sent.
    if (!TextUtils.equals(paramString1, paramString2))
    {
      new CardNameChangeEvent().send();
      executeRequest(RequestFactory.changeP2pCardName(paramHistoryCard.getId(), paramString2, paramString1), changeNameCallback, true);
    }
  }
  
  /**
   * Renamed cards are updated in both pagers because the same card id may appear in either list.
   */
  private void updateCardName(long paramLong, String paramString)
  {
    toCardController.updateCard(paramLong, paramString);
    fromCardController.updateCard(paramLong, paramString);
  }
  
  @Override
  protected void onReload()
  {
    super.onReload();
    dataHelper.reload();
  }
  
  private void setupDefaultCards()
  {
    // The generic card number and holder fields are locked because their values come from the
    // pagers in fillPaymentParams, not from user input.
    fieldSource.setEditLocked(true);
    fieldSource.getCardNumberField().setLocked(true);
    fieldSource.getCardHolderField().setLocked(true);
    CardInfoField localCardInfoField = (CardInfoField)fieldSource.getAmountField().getFieldView();
    localCardInfoField.setCard(1L, "");
    localCardInfoField.setActive(false);
  }
  
  private void lockCardFields()
  {
    if (isViewOnly()) {
      return;
    }
    // Type and holder are hidden outright. Number, CVV and expiry stay frozen, so
    // fillPaymentParams can still set their values.
    fieldSource.getCardTypeField().getController().disableAndHide(true);
    fieldSource.getCardHolderField().getController().disableAndHide(true);
    fieldSource.getCardNumberField().getController().setFreeze(true);
    fieldSource.getCvvField().getController().setFreeze(true);
    fieldSource.getExpiryField().getController().setFreeze(true);
  }
  
  @Override
  public void onPay()
  {
    // When the connection checker requests a cover, a message is shown and the payment stops
    // before any fields are filled.
    if (connectionChecker.shouldShowCover(this))
    {
      Dialogs.showMessage(this, "", Localizer.getInstance().getString(R.string.ShowCoverService_TextP2P), true);
      return;
    }
    // The field source must hold the selected cards' tokens and numbers before the parent's onPay
    // uses it.
    fillPaymentParams(fieldSource);
    super.onPay();
  }
  
  private void fillPaymentParams(FieldSource paramFieldSource)
  {
    // In view-only mode the controllers are null and no fields are filled.
    if ((fromCardController == null) || (toCardController == null)) {
      return;
    }
    InputField localInputField3 = paramFieldSource.getField("from_token");
    InputField localInputField1 = paramFieldSource.getField("to_token");
    InputField localInputField2 = paramFieldSource.getField("from_card");
    InputField localInputField4 = paramFieldSource.getField("to_card");
    // The generic card fields are filled only when a CVV is required. The number and expiry are
    // copied only for a new sender card, but the CVV is copied in every such case from
    // getCvvField.
    if (!isCvvNotRequired())
    {
      if (fromCardController.isNewCardSelected())
      {
        NewCardFields localNewCardFields = fromCardController.getNewCard();
        paramFieldSource.getCardNumberField().setValue(localNewCardFields.getNumberField().getValue());
        paramFieldSource.getExpiryField().setValue(localNewCardFields.getExpiryField().getValue());
      }
      paramFieldSource.getCardTypeField().setLocked(true);
      paramFieldSource.getCardTypeField().setDefaultValue(CardInfo.TYPE_DEFAULT);
      paramFieldSource.getCvvField().setValue(getCvvField().getValue());
    }
    // Each side fills a token/number pair. A history card gives its stored token and card number,
    // while a new card clears the token and passes the typed number. For example, a history sender
    // and a new recipient yield from_token set, from_card set, to_token empty and to_card equal to
    // the typed digits.
    if (!fromCardController.isNewCardSelected())
    {
      HistoryCard localHistoryCard = fromCardController.getSelectedCard();
      localInputField3.setValue(localHistoryCard.getToken());
      localInputField2.setValue(localHistoryCard.getCardNumber());
    }
    else
    {
      localInputField3.clearValue();
      localInputField2.setValue(fromCardController.getNewCard().getNumberField().getValue());
    }
    if (!toCardController.isNewCardSelected())
    {
      HistoryCard localHistoryCard = toCardController.getSelectedCard();
      localInputField1.setValue(localHistoryCard.getToken());
      localInputField4.setValue(localHistoryCard.getCardNumber());
    }
    else
    {
      localInputField1.clearValue();
      localInputField4.setValue(toCardController.getNewCard().getNumberField().getValue());
    }
  }
  
  /**
   * Returns the CVV input of the new-card form when a new sender card is chosen, otherwise the CVV
   * field of the currently selected history card.
   */
  private InputField getCvvField()
  {
    if (fromCardController.isNewCardSelected()) {
      return fromCardController.getNewCard().getCvvField();
    }
    return fromCardController.getCurrentCardCvvField();
  }
  
  @Override
  protected boolean validateFields()
  {
    // The non-short-circuit & makes all three validators run, so every invalid field shows its
    // error even after the first failure.
    return validateCards() & true & validateServiceFields() & validateAmountFields();
  }
  
  private boolean validateCards()
  {
    boolean bool = true;
    // The CVV is checked only when required and when a field exists. A new recipient card needs
    // only a valid number, while a new sender card needs both number and expiry.
    if (!isCvvNotRequired())
    {
      InputField localInputField = getCvvField();
      if (localInputField != null) {
        bool = true & localInputField.validate(false);
      }
    }
    if (toCardController.isNewCardSelected()) {
      bool &= toCardController.getNewCard().getNumberField().validate(false);
    }
    if (fromCardController.isNewCardSelected()) {
      bool = bool & fromCardController.getNewCard().getNumberField().validate(false) & fromCardController.getNewCard().getExpiryField().validate(false);
    }
    if (!bool) {
      // On any card failure the scroll view returns to the top, where the card pagers sit.
      scrollView.smoothScrollTo(0, 0);
    }
    return bool;
  }
  
  private boolean validateServiceFields()
  {
    long l = GroupIds.P2P_NEW;
    ServiceGroup localServiceGroup = ((P2pServiceData)serviceData).getGroup(l);
    // Without a P2P_NEW group in the service data, service-field validation fails outright.
    if (localServiceGroup == null) {
      return false;
    }
    Iterator localIterator = localServiceGroup.getFields().iterator();
    boolean bool = true;
    while (localIterator.hasNext()) {
      // Each field of the group is expected to exist in fieldSource, since its getField result is
      // used without a null check.
      bool = fieldSource.getField(((ServiceField)localIterator.next()).getKey()).validate(false) & bool;
    }
    return bool;
  }
  
  private boolean validateAmountFields()
  {
    Iterator localIterator = validatedFieldKeys.iterator();
    boolean bool = true;
    while (localIterator.hasNext())
    {
      InputField localInputField = fieldSource.getField((String)localIterator.next());
      // Keys with no matching field are skipped rather than counted as failures.
      if (localInputField != null) {
        bool = localInputField.validate(false) & bool;
      }
    }
    return bool;
  }
  
  private void loadSavedTokens()
  {
    // All four fields are read without null checks, so the service is expected to define
    // from_token, to_token, from_card and to_card.
    pendingFromToken = fieldSource.getField("from_token").getValue();
    pendingToToken = fieldSource.getField("to_token").getValue();
    pendingFromCardNumber = fieldSource.getField("from_card").getValue();
    pendingToCardNumber = fieldSource.getField("to_card").getValue();
  }
  
  private void configureFields()
  {
    long l = GroupIds.P2P_NEW;
    P2pServiceData localP2pServiceData = (P2pServiceData)serviceData;
    ServiceGroup localServiceGroup = localP2pServiceData.getGroup(l);
    // The P2P_NEW group is selected before the loop, so the visibility decisions and updateFields
    // use that group.
    localP2pServiceData.selectGroup(Long.valueOf(l));
    Iterator localIterator = fieldSource.getFields().iterator();
    while (localIterator.hasNext())
    {
      InputField localInputField = (InputField)localIterator.next();
      // from_card, to_card and any field that is already hidden go to the else branch and are
      // disabled and hidden. Any other field stays visible only if it belongs to the group.
      if ((!ArrayHelper.contains(localInputField.getKey(), new String[] { "from_card", "to_card" })) && (!localInputField.isHidden()))
      {
        // the card pagers and the amount keep their own visibility
        if (!ArrayHelper.contains(localInputField.getKey(), new String[] { "card_to_card:card_p2p_from", "card_to_card:card_p2p_to", "payment:amount" })) {
          localInputField.getController().disableAndHide(!ServiceFieldUtils.isFieldInGroup(localServiceGroup, localInputField));
        }
      }
      else
      {
        localInputField.getController().disableAndHide(true);
      }
    }
    updateFields();
    if (localServiceGroup != null)
    {
      setServiceTitle(Localizer.getInstance().localize(localServiceGroup.getNameKey()));
      // The recipient pager's new-card number pattern comes from the group's recipient field.
      // Without that field the pager keeps its own pattern.
      ServiceField localServiceField = localServiceGroup.getField("card_to_card:card_p2p_to");
      if (localServiceField != null) {
        toCardController.setNewCardRegexp(localServiceField.getRegexp());
      }
    }
  }
  
  @Override
  protected void applyPaymentData(PaymentData paramPaymentData)
  {
    super.applyPaymentData(paramPaymentData);
    // Runs after the parent has applied the data, so the sender pager's CVV is hidden whenever the
    // applied data makes the CVV unnecessary.
    if (isCvvNotRequired()) {
      fromCardController.hideCvv();
    }
  }
  
  @Override
  protected PaymentFlow createPaymentFlow()
  {
    return new P2pPaymentFlow();
  }
  
  @Override
  public void requestCommission(String paramString)
  {
    // debounce: only the last request within one second is sent
    handler.removeMessages(0);
    Message localMessage = Message.obtain();
    localMessage.what = 0;
    // The card values are captured when the request is scheduled, not when the delayed message
    // fires. A card switch after typing triggers a fresh request only if requestCommission is
    // called again.
    P2pPaymentActivity.CommissionParams localCommissionParams = new P2pPaymentActivity.CommissionParams(paramString, getSelectedCardNumber(fromCardController), getSelectedCardNumber(toCardController));
    localMessage.obj = localCommissionParams;
    handler.sendMessageDelayed(localMessage, 1000L);
  }
  
  private String getSelectedCardNumber(P2pHistoryBaseController paramP2pHistoryBaseController)
  {
    // For a new card the typed number is returned, or an empty string when no new-card form
    // exists. For a history card the stored token is returned instead of a number.
    if (paramP2pHistoryBaseController.isNewCardSelected())
    {
      NewCardFields localNewCardFields = paramP2pHistoryBaseController.getNewCard();
      if (localNewCardFields == null) {
        return "";
      }
      return localNewCardFields.getNumberField().getValue();
    }
    return paramP2pHistoryBaseController.getSelectedCard().getToken();
  }
  
  @Override
  protected void prepareFieldSource(FieldSource paramFieldSource)
  {
    // The same filling as onPay is applied to whatever field source the parent is preparing,
    // before the parent processes it.
    fillPaymentParams(paramFieldSource);
    super.prepareFieldSource(paramFieldSource);
  }
  
  @Override
  public void onYesClicked(int paramInt, String paramString, Bundle paramBundle)
  {
    if (paramInt == 1063)
    {
      // Missing bundle entries fall back to card id 0 and the recipient pager.
      boolean bool = paramBundle.getBoolean("BUNDLE_IS_FROM", false);
      deleteCard(paramBundle.getLong("BUNDLE_CARD_ID", 0L), bool);
      return;
    }
    super.onYesClicked(paramInt, paramString, paramBundle);
  }
  
  @Override
  public boolean isServicePaymentHistoryAvailable()
  {
    // This screen never offers the service payment history.
    return false;
  }
  
  static
  {
    // Guava's unmodifiableIterable prevents removal through the returned iterators. The
    // concatenation is read live on each iteration.
    validatedFieldKeys = Iterables.unmodifiableIterable(Iterables.concat(amountKeys, PaymentData.REQUIRED_FIELD_KEYS));
  }
  
  /**
   * An immutable-by-use snapshot of one commission request, carried from requestCommission to the
   * handler as the message object.
   */
  static class CommissionParams
  {
    String amount;
    String fromCardNumber;
    String toCardNumber;
    
    CommissionParams(String paramString1, String paramString2, String paramString3)
    {
      amount = paramString1;
      fromCardNumber = paramString2;
      toCardNumber = paramString3;
    }
  }
  
  class CardHistoryCallback
    implements DataGetCallback<HistoryCard>
  {
    private CardHistoryCallback() {}
    
    /**
     * Splits the history by isSourceCard: source cards go to the sender pager and the rest to the
     * recipient pager. Cards are keyed by PAN in insertion-ordered maps, so a repeated PAN keeps
     * the first card's position but the later card's data. For example, [A source pan1, B pan2, C
     * source pan1] gives sender [C] and recipient [B].
     */
    private void distributeCards(List<HistoryCard> paramList, boolean paramBoolean)
    {
      // source cards go to the sender pager, the rest to the recipient pager
      Object localObject1 = new LinkedHashMap(paramList.size());
      LinkedHashMap localLinkedHashMap = new LinkedHashMap(paramList.size());
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        Object localObject2 = (HistoryCard)localIterator.next();
        if (((HistoryCard)localObject2).isSourceCard()) {
          ((LinkedHashMap)localObject1).put(((HistoryCard)localObject2).getPan(), localObject2);
        } else {
          localLinkedHashMap.put(((HistoryCard)localObject2).getPan(), localObject2);
        }
      }
      fromCardController.setCards(new ArrayList(((LinkedHashMap)localObject1).values()));
      toCardController.setCards(new ArrayList(localLinkedHashMap.values()));
      // A pending token that matches nothing in the database list stays pending for the server
      // load (the boolean is true only there), and is then dropped whether or not it matched. A
      // pending card number is used only when there is no token and is consumed on first use.
      if (!TextUtils.isEmpty(pendingFromToken))
      {
        if ((fromCardController.selectByPanHash(pendingFromToken)) || (paramBoolean))
        {
          pendingFromToken = null;
          pendingFromCardNumber = null;
        }
      }
      else if (!TextUtils.isEmpty(pendingFromCardNumber))
      {
        fromCardController.setCardNumber(pendingFromCardNumber);
        pendingFromToken = null;
        pendingFromCardNumber = null;
      }
      if (!TextUtils.isEmpty(pendingToToken))
      {
        if ((toCardController.selectByPanHash(pendingToToken)) || (paramBoolean))
        {
          pendingToToken = null;
          pendingToCardNumber = null;
        }
      }
      else if (!TextUtils.isEmpty(pendingToCardNumber))
      {
        toCardController.setCardNumber(pendingToCardNumber);
        pendingToToken = null;
        pendingToCardNumber = null;
      }
    }
    
    @Override
    public void onLoadedFromDb(List<HistoryCard> paramList)
    {
      distributeCards(paramList, false);
    }
    
    @Override
    public void onLoadedFromServer(List<HistoryCard> paramList)
    {
      distributeCards(paramList, true);
    }
    
    @Override
    public Request createRequest()
    {
      return RequestFactory.p2pCardHistory(false);
    }
    
    @Override
    public List<HistoryCard> loadFromDb()
    {
      // Database rows are converted and sorted with CardComparators.DEFAULT_ORDER before
      // distribution, so the pager order follows that comparator.
      List localList = CardConverters.toHistoryCards(DatabaseUtils.getP2pCardHistory());
      Collections.sort(localList, CardComparators.DEFAULT_ORDER);
      return localList;
    }
    
    @Override
    public void onError(Bundle paramBundle) {}
    
    @Override
    public String getResultKey()
    {
      return "com.torrelio.data.extras.operationResult";
    }
  }
  
  class CommissionCallback
    extends MelneLinActivity.RequestCallback
  {
    CommissionCallback()
    {
      super(P2pPaymentActivity.this, RequestType.P2pCommission);
    }
    
    @Override
    protected void onRequestFinished(Request paramRequest, Bundle paramBundle)
    {
      CommissionResult localCommissionResult = (CommissionResult)paramBundle.getParcelable("com.torrelio.data.extras.operationResult");
      if (isSuccess(localCommissionResult))
      {
        // Only the commission amount is used. The new Commission gets an empty list as its second
        // argument and is pushed into the amount field's controller.
        BigDecimal localBigDecimal = localCommissionResult.getCommission().getAmount();
        Commission localCommission = new Commission(localBigDecimal, Collections.emptyList());
        ((CommissionFieldController)fieldSource.getAmountField().getController()).setCommission(localCommission);
        return;
      }
      onOperationResultError(paramRequest.getType(), localCommissionResult);
    }
  }
  
  final class ChangeNameCallback
    extends MelneLinActivity.RequestCallback
  {
    private ChangeNameCallback()
    {
      super(P2pPaymentActivity.this, RequestType.P2pCardHistoryChangeName);
    }
    
    @Override
    protected void onRequestFinished(Request paramRequest, Bundle paramBundle)
    {
      OperationResult localOperationResult = (OperationResult)paramBundle.getParcelable("com.torrelio.data.extras.operationResult");
      // The card id and both names are read back from the request itself, so the callback needs no
      // state of its own.
      long l = paramRequest.getLong(RequestParams.Keys.cardId());
      String str1 = paramRequest.getString(RequestParams.Keys.oldName());
      String str2 = paramRequest.getString(RequestParams.Keys.newName());
      if (isSuccess(localOperationResult))
      {
        updateCardName(l, str2);
        return;
      }
      // On failure only the recipient pager gets its old name back, matching the pager where
      // renaming is offered.
      toCardController.updateCard(l, str1);
      onOperationResultError(paramRequest.getType(), localOperationResult);
    }
  }
  
  final class HideCardCallback
    extends MelneLinActivity.RequestCallback
  {
    private HideCardCallback()
    {
      super(P2pPaymentActivity.this, RequestType.P2pCardHistoryHide);
    }
    
    @Override
    protected void onRequestFinished(Request paramRequest, Bundle paramBundle)
    {
      OperationResult localOperationResult = (OperationResult)paramBundle.getParcelable("com.torrelio.data.extras.operationResult");
      if (isSuccess(localOperationResult))
      {
        Toaster.show(R.string.p2p_card_deleted_success, 0);
        return;
      }
      onOperationResultError(paramRequest.getType(), localOperationResult);
    }
  }
  
  static class CommissionHandler
    extends Handler
  {
    private WeakReference<P2pPaymentActivity> activityRef;
    
    CommissionHandler(P2pPaymentActivity paramP2pPaymentActivity)
    {
      activityRef = new WeakReference<>(paramP2pPaymentActivity);
    }
    
    @Override
    public void handleMessage(Message paramMessage)
    {
      // The activity may already be collected by the time the delayed message arrives, in which
      // case the request is skipped.
      P2pPaymentActivity localP2pPaymentActivity = activityRef.get();
      if (localP2pPaymentActivity == null) {
        return;
      }
      P2pPaymentActivity.CommissionParams localCommissionParams = (P2pPaymentActivity.CommissionParams)paramMessage.obj;
      localP2pPaymentActivity.executeRequest(RequestFactory.p2pCommission(localCommissionParams.amount, localCommissionParams.fromCardNumber, localCommissionParams.toCardNumber), localP2pPaymentActivity.commissionCallback);
    }
  }
}
