/*
 * Runs a card-to-card transfer on top of the common payment screen: the user picks a source card
 * and a target card in pager controllers, and the activity switches between transfer services,
 * showing only the fields the selected one uses. showProgressOverlay sets things up once the
 * required fields exist, wiring change handlers to the transfer-type, source and target
 * controllers and then selecting a first service through switchService. Those handlers reach back
 * through the static helpers to change service or to rename and refresh cards. Before paying,
 * isLoginGateActive validates everything and onPay copies the pager selections into the generic
 * payment fields.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.common.collect.Iterables;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CardPagerFieldFromController;
import com.torrelio.data.input.CardPagerFieldToController;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.NewCard;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.CardToCardServiceInfo;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melnelin.BankServiceProvider;
import melnelin.CardItem;
import melnelin.CardChangeNameResponseHandler;
import melnelin.CardListLoadCallback;
import melnelin.CardNameChangeListener;
import melnelin.CardSelectionActionHandler;
import melnelin.CardStatusChangeHandler;
import melnelin.ServiceGroupRegistry;
import melnelin.InputField;
import melnelin.PaymentNavigator;
import melnelin.PhoneCountryHelper;
import melnelin.RequestFactory;
import melnelin.ServiceToggleListener;
import melnelin.ServiceTypeActionHandler;
import melnelin.LocalizationManager;

public class CardToCardPaymentActivity extends CommonPaymentActivity {
  private static final long ownCardServiceId = BankServiceProvider.TRANSFER_TO_OWN_BANK_CARD;
  private static final long cardFromServiceId = BankServiceProvider.TRANSFER_TO_RUSSIAN_CARD;
  private static final long cardToCardServiceId = BankServiceProvider.TRANSFER_TO_CIS_CARD;
  private static final long cashOutServiceId = BankServiceProvider.CASH_IN_WITH_CARD_ID_OWN;
  private static final long cashInServiceId = BankServiceProvider.CASH_IN_WITH_CARD_ID_OTHER;

  /**
   * Key of the amount field, checked in validateRequiredFields together with the favorite
   * parameter names.
   */
  private static final Iterable<String> amountFieldKeys = Collections
      .singletonList("payment:amount");
  /**
   * Amount key followed by every favorite parameter name; validateRequiredFields skips any of
   * these keys the payment has no field for.
   */
  private static final Iterable<String> requiredFieldKeys = Iterables.unmodifiableIterable(Iterables.concat(amountFieldKeys, FavoritePayment.parameterNames));

  /**
   * The two id groups are kept apart so other code can ask for either group; the combined list
   * below holds both.
   */
  private static final List<Long> firstServiceIds = Arrays.asList(cardToCardServiceId, BankServiceProvider.TRANSFER_TO_CIS_CARD_CASHOUT);
  private static final List<Long> secondServiceIds = Arrays.asList(cardFromServiceId, BankServiceProvider.TRANSFER_TO_RUSSIAN_CARD_CASHOUT, ownCardServiceId);

  /**
   * Capacity 5 matches the two plus three ids added in the static block.
   */
  private static final List<Long> allServiceIds = new ArrayList<Long>(5);

  static {
    allServiceIds.addAll(firstServiceIds);
    allServiceIds.addAll(secondServiceIds);
  }

  private InputField summaryField;
  private InputField transferTypeField;
  private InputField cardFromField;
  private InputField cardToField;
  private InputField customNameField;

  private CardPagerFieldToController cardToController;

  /**
   * Account number and card id read from the payment's "account" and "card_id" fields by
   * loadAccountData.
   */
  private String accountNumber;
  /**
   * Zero when the card_id field is missing or its text does not parse as a long.
   */
  private long cardId;

  /**
   * Card list loader for the card-to-card request with user cards, reading the database first and
   * then sending a request; its lifecycle follows the activity's resume, pause and destroy, and
   * needsRelogin refreshes it.
   */
  private DataGetHelper dataGetHelper = new DataGetHelper(new CardListLoadCallback(this, null), null, RequestType.CardToCardWithUserCards, DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
  /**
   * Shared response handler for both rename paths in startTransferRequest.
   */
  private CardChangeNameResponseHandler executeCallback = new CardChangeNameResponseHandler(this, null);

  /**
   * Returns the combined id list itself, not a copy.
   */
  public static List getRemoveCardBundle() {
    return allServiceIds;
  }

  /**
   * Static helpers that read or write the given activity's private state or forward to its private
   * methods; setCardId and setAccountNumber return the stored value so a caller can use it inline.
   */
  public static long setCardId(CardToCardPaymentActivity activity, long cardId) {
    activity.cardId = cardId;
    return cardId;
  }

  public static String setAccountNumber(CardToCardPaymentActivity activity, String accountNumber) {
    activity.accountNumber = accountNumber;
    return accountNumber;
  }

  public static InputField getCardFromField(CardToCardPaymentActivity activity) {
    return activity.cardFromField;
  }

  public static void applyCardSelection(CardToCardPaymentActivity activity, long accountId, String cardName) {
    activity.updateSelectedCard(accountId, cardName);
  }

  public static void changeServiceIfNeeded(CardToCardPaymentActivity activity, long id, boolean isTransferByPhone) {
    activity.switchServiceIfChanged(id, isTransferByPhone);
  }

  public static void updateCardNumberFor(CardToCardPaymentActivity activity, String cardNumber, String newCardName) {
    activity.updateCardNumber(cardNumber, newCardName);
  }

  public static void startTransferRequest(CardToCardPaymentActivity activity, CardItem selectedCard, String cardName, String savedCardName) {
    activity.startTransferRequest(selectedCard, cardName, savedCardName);
  }

  /**
   * Despite its name, getAmountExtra only clears the current focus and hides the keyboard.
   */
  public static void clearFocusAndHideKeyboardFor(CardToCardPaymentActivity activity) {
    activity.getAmountExtra();
  }

  public static InputField getCustomNameField(CardToCardPaymentActivity activity) {
    return activity.customNameField;
  }

  public static InputField getTransferTypeField(CardToCardPaymentActivity activity) {
    return activity.transferTypeField;
  }

  public static CardPagerFieldToController getCardToController(CardToCardPaymentActivity activity) {
    return activity.cardToController;
  }

  public static String getAccountNumber(CardToCardPaymentActivity activity) {
    return activity.accountNumber;
  }

  public static long getCardId(CardToCardPaymentActivity activity) {
    return activity.cardId;
  }

  public static long getCardToCardServiceId() {
    return cardToCardServiceId;
  }

  public static long getCardFromServiceId() {
    return cardFromServiceId;
  }

  public static long getCashOutServiceId() {
    return cashOutServiceId;
  }

  public static long getCashInServiceId() {
    return cashInServiceId;
  }

  public static long getOwnCardServiceId() {
    return ownCardServiceId;
  }

  public static List getFirstServiceIds() {
    return firstServiceIds;
  }

  public static List getSecondServiceIds() {
    return secondServiceIds;
  }

  /**
   * Opens the payment screen for the card-to-card target with the Payment operation, -1 and no
   * extra data.
   */
  public static void startActivity(Activity context) {
    PaymentNavigator.startServicePayment(context, new ServiceTarget(BankServiceProvider.GENERATED_ID_2, 0L, BankServiceProvider.CARD_TO_CARD),
        Operation.Payment, -1, null, null);
  }

  /**
   * A true result means setup must be skipped: either the parent says so or any of the four fields
   * account, type, card_from or card_to is missing from the payment.
   */
  @Override
  protected boolean initPullToRefresh() {
    if (super.initPullToRefresh()) {
      return true;
    }

    InputField accountField = payment.getField("account");
    InputField typeField = payment.getField("type");
    InputField cardFromField = payment.getField("card_to_card:card_from");
    InputField cardToField = payment.getField("card_to_card:card_to");
    return accountField == null || typeField == null || cardFromField == null || cardToField == null;
  }

  @Override
  public void onResume() {
    super.onResume();
    dataGetHelper.resume();
    // cardToController is assigned only in showProgressOverlay after the field check passes, so it
    // can still be null here and in onPause and onDestroy.
    if (cardToController != null)
      cardToController.onActivityResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    dataGetHelper.pause();
    if (cardToController != null)
      cardToController.onActivityPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    dataGetHelper.destroy();
    if (cardToController != null)
      cardToController.onActivityDestroy();
  }

  @Override
  protected void showProgressOverlay(String username) {
    if (initPullToRefresh())
      return;

    checkCardActivation();
    super.showProgressOverlay(username);
    transferTypeField = payment.getField("card_to_card:transfer_type");
    // Transfer-type changes go to ServiceTypeActionHandler; the target controller gets separate
    // handlers for saved-card changes, new card numbers and renames.
    transferTypeField.getController().addChangeListener(new ServiceTypeActionHandler(this));

    cardFromField = payment.getField("card_to_card:card_from");
    cardFromField.getController().setChangeListener(new CardSelectionActionHandler(this));

    cardToField = payment.getField("card_to_card:card_to");
    cardToController = (CardPagerFieldToController)cardToField.getController();
    cardToController.setCardHistoryChangeListener(new CardStatusChangeHandler(this));
    cardToController.setNewCardNumberChangeListener(new ServiceToggleListener(this));
    cardToController.setCardChangeNameListener(new CardNameChangeListener(this));

    customNameField = payment.getField("custom_name");
    summaryField = payment.getAmountField();

    loadAccountData();

    // Starts from the Russian transfer label, then picks the CIS service only when the payment
    // already has the CIS id selected, otherwise the Russian one.
    transferTypeField.selectByValue(CardToCardServiceInfo.russiaTransferLabel);
    configureFieldVisibility();

    switchService(isCardToCardTransfer() ? cardToCardServiceId : cardFromServiceId);
  }

  /**
   * Hides the keyboard only when some view holds focus, after taking the focus away.
   */
  private void getAmountExtra() {
    View currentlyFocusedView = getCurrentFocus();
    if (currentlyFocusedView != null) {
      currentlyFocusedView.clearFocus();
      hideKeyboard();
    }
  }

  /**
   * Type 0 cards are addressed by card number, others by the value of getLimit, which is passed on
   * as the account id. When the name is unchanged the controllers are updated at once; otherwise a
   * rename is sent and executeCallback handles the answer.
   */
  private void startTransferRequest(CardItem selectedCard, String cardName, String savedCardName) {
    if (selectedCard.getType() == 0) {
      if (TextUtils.equals(cardName, savedCardName)) {
        updateCardNumber(selectedCard.getCardNumber(), cardName);
      } else {
        executeRequest(RequestFactory.cardToCardChangeNameRequest(selectedCard.getCardNumber(), cardName, savedCardName), executeCallback, true);
      }

    } else {
      if (TextUtils.equals(cardName, savedCardName)) {
        updateSelectedCard(selectedCard.getLimit(), cardName);
      } else {
        MelneLinApplication.getUserInfoManager().renameCard(selectedCard.getLimit(), cardName, savedCardName, executeCallback);
      }
    }
  }

  private void updateCardNumber(String cardNumber, String newCardName) {
    cardToController.updateCard(cardNumber, newCardName);
  }

  /**
   * Both the target and the source pager are updated, so a renamed card shows its new name on
   * either side.
   */
  private void updateSelectedCard(long accountId, String cardName) {
    cardToController.updateCard(accountId, cardName);
    ((CardPagerFieldFromController)cardFromField.getController()).updateCard(accountId, cardName);
  }

  @Override
  protected void setServiceTitleText(CharSequence title) {
    // The given title is dropped; the parent always receives null.
    super.setServiceTitleText(null);
  }

  @Override
  protected void needsRelogin() {
    super.needsRelogin();
    dataGetHelper.refresh();
  }

  /**
   * Locks the generic card option, card number, CVV, account and type fields, since this screen
   * fills them itself from the pagers in onPay.
   */
  private void checkCardActivation() {
    payment.setCardOptionDisabled(true);

    payment.getCardNumberField().setDisabled(true);
    payment.getCvvField().setDisabled(true);

    payment.getField("account").setDisabled(true);
    payment.getField("type").setDisabled(true);
  }

  /**
   * The common card and CVV fields are hidden, while card number, new CVV and expiration are
   * frozen but kept, because onPay copies new-card data into them. The transfer type selector
   * shows only when card-to-card transfer is not available.
   */
  private void configureFieldVisibility() {
    if (initPullToRefresh())
      return;

    // hide common fields for card to card transfer
    payment.getCardField().getController().disableAndHide(true);
    payment.getCvvField().getController().disableAndHide(true);

    payment.getCardNumberField().getController().setFreeze(true);
    payment.getNewCvvField().getController().setFreeze(true);
    payment.getExpirationField().getController().setFreeze(true);

    payment.getField("card_to_card:card_from").getController().setDisabled(false);

    transferTypeField.getController().setVisible(!CardToCardServiceInfo.isCardToCardAvailable());
  }

  @Override
  public void onPay() {
    InputField msisdnField = payment.getField("msisdn");
    InputField typeField = payment.getField("type");
    InputField accountField = payment.getField("account");
    InputField cardIdField = payment.getField("card_id");
    InputField cardNumberField = payment.getField("card_number");

    // Favorite operations keep their stored source card, so the pager data is copied only for
    // ordinary payments.
    if (!isFavoriteOperation()) {
      InputField cardField = payment.getCardField();
      String cardId = cardFromField.getStringValue();

      cardField.selectByValue(cardId);
      cardField.getController().disableAndHide(true);

      // ONE_ID marks a new card: number, expiration and CVV come from the new-card form. ZERO_ID
      // copies nothing; any other id is a saved card, for which only the active CVV is copied.
      if (cardId.equals(CardInfo.ONE_ID)) {
        CardPagerFieldFromController fromController = (CardPagerFieldFromController) cardFromField.getController();
        NewCard newCard = fromController.getNewCard();
        payment.getCardNumberField().setStringValue(newCard.getCardNumberField().getStringValue());
        payment.getExpirationField().setStringValue(newCard.getExpirationField().getStringValue());
        payment.getNewCvvField().setStringValue(newCard.getCvvField().getStringValue());
      } else if (!cardId.equals(CardInfo.ZERO_ID)) {
        CardPagerFieldFromController fromController = (CardPagerFieldFromController) cardFromField.getController();
        InputField cvvField = fromController.getActiveCvvField();
        payment.getCvvField().setStringValue(cvvField.getStringValue());
      }
    }

    InputField.setStringValueOf(msisdnField, "");
    // The type field is filled with the stored phone number with its detected country code
    // stripped; both fields are then hidden.
    InputField.setStringValueOf(typeField, PhoneCountryHelper.stripDetectedCountryCode(MelneLinApplication.getPreferencesManager().getPhoneNumber()));

    if (msisdnField != null)
      msisdnField.getController().disableAndHide(true);

    if (typeField != null)
      typeField.getController().disableAndHide(true);

    // The account and card_number fields both get the selected target card number, and card_id
    // gets the target card id.
    InputField.setStringValueOf(accountField, cardToController.getSelectedCardNumber());
    InputField.setStringValueOf(cardIdField, cardToController.getSelectedCardId());
    InputField.setStringValueOf(cardNumberField, cardToController.getSelectedCardNumber());

    // reset fields that belong to one of this provider's services but not to the selected one
    CardToCardServiceInfo serviceInfo = (CardToCardServiceInfo)this.serviceInfo;
    ServiceInfo selectedService = serviceInfo.getSelected();
    List<ServiceInfo> services = serviceInfo.getServices();
    // A field is reset only when some service of this provider uses it and the selected one does
    // not; fields no service lists keep their values.
    for (InputField inputField : payment.getFields()) {
      boolean anotherInFields = false;
      for (ServiceInfo another : services) {
        if (PaymentNavigator.hasField(another, inputField)) {
          anotherInFields = true;
          break;
        }
      }
      if (anotherInFields && !PaymentNavigator.hasField(selectedService, inputField))
        inputField.reset();
    }

    super.onPay();
  }

  @Override
  protected boolean isLoginGateActive() {
    // Non-short-circuit & makes all three checks run, so every invalid field shows its error even
    // when an earlier check already failed.
    return validateCardFields() & validateServiceFields() & validateRequiredFields();
  }

  /**
   * The source card's active CVV and, if chosen, the new source card are checked only outside
   * favorite operations; a new target card needs only a valid number. On failure the list scrolls
   * to the top where these pagers sit.
   */
  private boolean validateCardFields() {
    boolean valid = true;
    if (!isFavoriteOperation()) {
      CardPagerFieldFromController fromController = (CardPagerFieldFromController) cardFromField.getController();
      InputField cvvField = fromController.getActiveCvvField();
      if (cvvField != null)
        valid &= cvvField.validate(false);
      if (fromController.isNewCardSelected()) {
        NewCard newCard = fromController.getNewCard();
        valid &= newCard.isValid();
      }
    }
    if (cardToController.isNewCardSelected()) {
      NewCard newCard = cardToController.getNewCard();
      valid &= newCard.getCardNumberField().validate(false);
    }

    if (!valid)
      paymentFields.smoothScrollTo(0, 0);

    return valid;
  }

  /**
   * Fails at once when no service is selected. Each service field is turned into a temporary input
   * holding the current payment value, so the service's own rules validate what the user typed.
   */
  private boolean validateServiceFields() {
    boolean valid = true;
    ServiceInfo selectedService = ((CardToCardServiceInfo) serviceInfo).getSelected();
    if (selectedService == null) {
      return false;
    }
    for (ServiceField field : selectedService.getFields()) {
      InputField helperField = field.toInputField();
      helperField.copyFrom(payment.getField(field.getPlaceholder()));
      valid &= helperField.validate(false);
    }
    return valid;
  }

  private boolean validateRequiredFields() {
    boolean valid = true;
    for (String key : requiredFieldKeys) {
      InputField requiredField = payment.getField(key);
      valid = requiredField == null ? valid : (valid & requiredField.validate(false));
    }

    return valid;
  }

  /**
   * True only when the payment's selected service id equals the CIS card-to-card id.
   */
  private boolean isCardToCardTransfer() {
    return payment.getService().getSelectedIdBoxed() == cardToCardServiceId;
  }

  @Override
  public void isActionBarShowing() {
    super.isActionBarShowing();
    loadAccountData();

    cardFromField.getController().requestFocus();
    paymentFields.smoothScrollTo(0, 0);
  }

  private void loadAccountData() {
    accountNumber = payment.getField("account").getStringValue();
    InputField cardId = payment.getField("card_id");
    // Any exception while reading or parsing, such as empty or non-numeric text, leaves cardId at
    // 0.
    try {
      this.cardId = Long.parseLong(cardId.getStringValue());
    } catch (Exception e) { this.cardId = 0L; }

    // The source pager starts on the card currently selected in the generic card field.
    String fromCardNumber = payment.getCardField().getSelectedItem().getName();
    cardFromField.setStringValue(fromCardNumber);
  }

  /**
   * Nothing happens when the id is already selected; no selection counts as id 0. A
   * phone-initiated change also leaves the own-card, cash-out and cash-in services in place, for
   * example a CIS id arriving while the own-card id is selected is ignored.
   */
  private void switchServiceIfChanged(long id, boolean isTransferByPhone) {
    CardToCardServiceInfo serviceInfo = (CardToCardServiceInfo)this.serviceInfo;

    long selectedServiceId = 0L;
    if (serviceInfo.getSelected() != null)
      selectedServiceId = serviceInfo.getSelected().getId();

    if (selectedServiceId == id)
      return;

    // if transfer was initiated by phone ...
    if (isTransferByPhone) {
      // ... and the selected service is an own card or cash-in transfer ...
      if ((selectedServiceId == ownCardServiceId) || (selectedServiceId == cashOutServiceId) || (selectedServiceId == cashInServiceId))
        // ...don't switch service
        return;
    }

    switchService(id);
  }

  private void switchService(long targetId) {
    CardToCardServiceInfo serviceInfo = (CardToCardServiceInfo)this.serviceInfo;

    ServiceInfo cardToRussia = serviceInfo.getServiceById(cardFromServiceId);
    ServiceInfo cardToCis = serviceInfo.getServiceById(cardToCardServiceId);
    ServiceInfo cardToOwn = serviceInfo.getServiceById(ownCardServiceId);
    ServiceInfo cardToKmMelnelin = serviceInfo.getServiceById(cashOutServiceId);
    ServiceInfo cardToKmOther = serviceInfo.getServiceById(cashInServiceId);

    ServiceInfo[] allServices = {cardToRussia, cardToCis, cardToOwn, cardToKmMelnelin, cardToKmOther};

    // An id whose group is empty falls back to the Russian card service before it is stored as
    // selected.
    if (ServiceGroupRegistry.isGroupEmptyById(targetId))
      targetId = cardFromServiceId;

    serviceInfo.setSelectedId(targetId);

    for (InputField inputField : payment.getFields()) {
      // Fields the service info tracks are left as they are by the show and hide pass.
      if (serviceInfo.isTrackedField(inputField))
        continue;

      if (targetId == cardFromServiceId)
        applyFieldVisibility(cardToRussia, inputField, allServices);
      else
      if (targetId == cardToCardServiceId)
        applyFieldVisibility(cardToCis, inputField, allServices);
      else
      if (targetId == ownCardServiceId)
        applyFieldVisibility(cardToOwn, inputField, allServices);
      else
      if ((targetId == cashOutServiceId) || (targetId == cashInServiceId)) {
        // Both cash services hide the card_number field and lock card_id; the remaining fields
        // follow the chosen cash service.
        if ("card_number".equals(inputField.getAlternateKey()))
          inputField.getController().disableAndHide(true);
        else
        if ("card_id".equals(inputField.getAlternateKey()))
          inputField.setDisabled(true);
        else
        if (targetId == cashOutServiceId)
          applyFieldVisibility(cardToKmMelnelin, inputField, allServices);
        else
          applyFieldVisibility(cardToKmOther, inputField, allServices);
      }
    }

    // Field states, the amount check and the pay step are refreshed only after every field has been
    // shown or hidden.
    payment.updateFieldStates();
    // Revalidates the amount, whose limits may differ per service.
    summaryField.validate(true);
    dispatchPaymentAction();

    ServiceInfo selectedService = serviceInfo.getSelected();
    // A missing selection shows the localized text of an empty note.
    String note = selectedService == null ? "" : selectedService.getNote();
    setServiceNoteText(LocalizationManager.getInstance().getLocalizedText(note));

    applyAccountRegexp();
  }

  /**
   * A field the target service uses is shown; otherwise it is hidden only when one of the other
   * services uses it, so fields no service lists keep their current state.
   */
  private void applyFieldVisibility(ServiceInfo serviceInfo, InputField field, ServiceInfo [] allServices){
    if (PaymentNavigator.hasField(serviceInfo, field))
      field.getController().disableAndHide(false);
    else
    {
      // One slot fewer than the full list, as the target is left out; slots for services missing
      // from the provider stay null.
      ServiceInfo [] otherServices = new ServiceInfo[allServices.length - 1];
      int idx = 0;
      for (ServiceInfo info : allServices)
      {
        if (info != null && info != serviceInfo)
          otherServices[idx++] = info;
      }
      if (PaymentNavigator.hasFieldInAny(otherServices, field))
        field.getController().disableAndHide(true);
    }
  }

  /**
   * The new target card number is checked against the selected service's account pattern; nothing
   * changes when there is no selection or no account field.
   */
  private void applyAccountRegexp() {
    ServiceInfo serviceInfo = ((CardToCardServiceInfo)this.serviceInfo).getSelected();
    if (serviceInfo != null) {
      ServiceField accountField = serviceInfo.getField("account");
      if (accountField != null)
        cardToController.setNewCardRegexp(accountField.getRegexp());
    }
  }

  @Override
  public void setFavoriteTitle(FavoritePayment favoriteData) {
    super.setFavoriteTitle(favoriteData);

    // A favorite already fixes the source card and its name, so both inputs are hidden.
    if (isFavoriteOperation()) {
      cardFromField.getController().disableAndHide(true);
      customNameField.getController().disableAndHide(true);
    }
  }
}
