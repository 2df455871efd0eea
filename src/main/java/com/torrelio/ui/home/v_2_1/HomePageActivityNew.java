/*
 * Runs the home screen: a card pager with two ad views sits above a sticky list that holds
 * services, in-app ads and a tabbed history view, and the class reacts to card actions, menu
 * clicks, dialogs and pushes. onCreate builds the views, registers update subscribers and, when
 * SMS operations are allowed, an SMS receiver. onLoggedIn then fills the card pager, handles the
 * launching intent's link data and one-shot extras, and starts loads only for data the main
 * adapter still lacks. Link handling is deferred from onNewIntent through a post-init task while
 * the service is not running. The AtomicBoolean dialogShown limits this instance to one of the
 * identification, card-ad and support-message dialogs. Exit and onDestroy clear the shared Handler
 * and cancel the three load tasks.
 */
package com.torrelio.ui.home.v_2_1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.NewCard;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.data.model.IdentificationStatus;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.dialogs.RatesDialogFragment;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.guide.GuideType;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.creditcard.AcquiringType;
import com.torrelio.ui.creditcard.CardActionsPagerAdapter;
import com.torrelio.ui.creditcard.CardContainerWithActions;
import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.ui.creditcard.LinkCreditCardActivity;
import com.torrelio.ui.home.v_2_1.history.HistoryCardFragment;
import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;
import com.torrelio.ui.home.v_2_1.history.HistoryMdmFragment;
import com.torrelio.ui.home.v_2_1.history.HistoryMelnelinFragment;
import com.torrelio.ui.home.whatsnew.WhatsNewDialog;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;
import com.torrelio.ui.insurance.InsuranceListActivity;
import com.torrelio.ui.invoice.InvoiceViewActivity;
import com.torrelio.ui.mdm.MdmWebFormActivity;
import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity;
import com.torrelio.ui.news.SingleNewsActivity;
import com.torrelio.ui.profile.IdentificationActivity;
import com.torrelio.ui.profile.IdentificationHelpActivity;
import com.torrelio.ui.refill.map.CashPointActivity;
import com.torrelio.ui.refill.map.MdmCashPointActivity;
import com.torrelio.ui.service.CardToCardPaymentActivity;
import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.ui.service.MobilePaymentActivity;
import com.torrelio.ui.service.Operation;
import com.torrelio.ui.support.SupportConversationActivity;
import com.torrelio.ui.support.SupportConversationsListActivity;
import com.torrelio.ui.widgets.BinInsuranceAdView;
import com.torrelio.ui.widgets.ClipableFrameLayout;
import com.torrelio.ui.widgets.LockableStickyListView;
import com.torrelio.ui.widgets.MdmCardAdView;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.UpdateKind;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import melnelin.ErrorReporter;
import melnelin.BankServiceProvider;
import melnelin.ServiceGroupRegistry;
import melnelin.MelnelinSettings;
import melnelin.InputField;
import melnelin.CardAppearance;
import melnelin.ServiceGroup;
import melnelin.RequestFactory;
import melnelin.SmsCardBalances;
import melnelin.CardActionListener;
import melnelin.HomeHeaderClickListener;
import melnelin.HomeSlideListener;
import melnelin.HomeEnableRunnable;
import melnelin.HomeDisableRunnable;
import melnelin.HomeScrollToTopRunnable;
import melnelin.HomeMultiStepClickListener;
import melnelin.HomeUpdateListener;
import melnelin.HomeDictionaryUpdateListener;
import melnelin.HomeCardsUpdateListener;
import melnelin.HomeProfileUpdateListener;
import melnelin.HomePageRefreshTask;
import melnelin.HomeHeaderClickListener2;
import melnelin.HomePageReloadTask;
import melnelin.HomeDataChangeListener;
import melnelin.HomeSmsReceiver;
import melnelin.HomeHistoryLayoutListener;
import melnelin.OperationsParsingTask;
import melnelin.FavoritesResultListener;
import melnelin.CardsUpdateOnceListener;
import melnelin.HomeDialogDismissListener;
import melnelin.TopServiceClickListener;
import melnelin.GroupOperationListener;
import melnelin.HomeCardAdRefresher;
import melnelin.HomeRequestCallback;
import melnelin.InAppAdLoadTask;
import melnelin.SmsOperationsLoadTask;
import melnelin.HomeScrollListener;
import melnelin.MultiStepCheckLoadTask;
import melnelin.InAppAdListener;
import melnelin.FloatPairCallback;
import melnelin.SmsInboxHelper;
import melnelin.PaymentNavigator;
import melnelin.BonusesDataObserver;
import melnelin.TabInfo;
import melnelin.UpdateSubscriber;
import melnelin.CollectionUtils;
import melnelin.ContactUtils2;
import melnelin.DialogHelper;
import melnelin.PushIntentFactory;
import melnelin.UpdateManager;
import melnelin.NumberUtils;
import melnelin.ParcelUtils;
import melnelin.ReviewPromptCounter;
import melnelin.UiUtils;

/**
 * Card pager actions (add, cash-in, cash-out, info, map, order) arrive through CardActionListener,
 * and ad clicks and closes through InAppAdListener; View.OnClickListener serves only the refresh
 * state view.
 */
public class HomePageActivityNew extends MelneLinSlidingActivity implements
        MenuItem.OnMenuItemClickListener, View.OnClickListener,
        CardActionListener, InAppAdListener {
    /**
     * Request code of the card-ad yes/no dialog; a "yes" in onYesClicked posts a
     * HomeCardAdRefresher through postRunnable.
     */
    private static final int linkCardRequestCode = DialogHelper
            .nextRequestCode();
    /**
     * Request code of the identification dialog: "yes" opens IdentificationActivity and "no" opens
     * IdentificationHelpActivity.
     */
    private static final int identificationRequestCode = DialogHelper
            .nextRequestCode();
    /**
     * Request code of the exit confirmation shown by onBackPressed; its "yes" runs
     * showLandingScreen.
     */
    private static final int exitRequestCode = DialogHelper.nextRequestCode();
    /**
     * Request code of the new-support-messages dialog; its "yes" opens the support conversation
     * list.
     */
    private static final int supportRequestCode = DialogHelper
            .nextRequestCode();
    /**
     * Activity-result code exposed by a static getter; in onActivityResult a RESULT_OK with it
     * refreshes profile and cards and resets the pending new card.
     */
    private static final int cardLinkedRequestCode = NumberUtils.nextId();
    /**
     * Used by onAdd to start LinkCreditCardActivity; a RESULT_OK with this code, as with
     * mdmAdRequestCode, ends in onCardLinked.
     */
    private static final int linkCreditCardRequestCode = NumberUtils.nextId();
    private static final int mdmAdRequestCode = NumberUtils.nextId();
    private LockableStickyListView stickyList;
    private HomePageMainAdapter mainAdapter;
    private CardContainerWithActions cardContainer;
    private MdmCardAdView mdmCardAd;
    private BinInsuranceAdView binInsuranceAd;
    private ClipableFrameLayout headerContainer;
    private View refreshStateView;
    /**
     * Pixel sizes read from dimension resources in onCreate and handed out only through the static
     * getters below.
     */
    private int cardContainerHeight;
    private int aboveListSpace;
    private int topListTransparentHeight;
    /**
     * Set to newCardListener when the intent asks to show history, and passed to the main adapter
     * as its data observer.
     */
    private BonusesDataObserver pendingListener;
    /**
     * One callback object serves every request this class sends through executeRequest.
     */
    private HomeRequestCallback requestCallback = new HomeRequestCallback(this,
            null);
    private HomeScrollListener scrollListener = new HomeScrollListener(this,
            null);
    private SmsOperationsLoadTask operationsTask;
    /**
     * postRunnable, prepareForExit and onDestroy each remove every pending callback on this
     * Handler, including tasks queued through postToUiHandler.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Set once the WhatsNew dialog is shown; while true, the identification and card-ad dialogs
     * and the support-message check are skipped.
     */
    private boolean guideInProgress = false;
    /**
     * Once true, onInitFinished no longer calls the base implementation; set by putActivityResult
     * and prepareForExit.
     */
    private boolean exitRequested = false;
    /**
     * Survives recreation through the saved state; once true, requestGroupData sends no further
     * support-message check.
     */
    private final AtomicBoolean supportMessagesChecked = new AtomicBoolean(
            false);
    /**
     * Each of showIdentificationDialog, showMdmAdDialog and navigateBack shows its dialog only if
     * compareAndSet(false, true) wins here, and nothing in this class resets the flag, so an
     * activity instance shows at most one of them. The flag is not saved, so a recreated activity
     * starts with false.
     */
    private final AtomicBoolean dialogShown = new AtomicBoolean(false);
    private MultiStepCheckLoadTask balanceTask;
    private boolean adDialogShown;
    private InAppAdLoadTask cardsTask;
    /**
     * The uri_id query value of the first link handled, restored from saved state with "" as the
     * default; processUriData skips a link whose uri_id equals it.
     */
    private String initializedUriId;
    private final FloatPairCallback cardContainerListener = new HomeSlideListener(
            this);
    /**
     * refreshRunnable is posted by onBackPressed when the list is scrolled and by a tap on the
     * refresh state view; slidingMenuRunnable is posted when the intent says the screen was opened
     * from the sliding menu.
     */
    private Runnable reloadRunnable = new HomeEnableRunnable(this);
    private Runnable refreshRunnable = new HomeDisableRunnable(this);
    private Runnable slidingMenuRunnable = new HomeScrollToTopRunnable(this);
    private final AdapterView.OnItemClickListener itemClickListener = new HomeMultiStepClickListener(
            this);
    /**
     * Each subscriber is built with the update kinds it listens to, and onCreate registers all
     * four before any data is loaded.
     */
    private final UpdateSubscriber baseUpdateListener = new HomeUpdateListener(
            this, UpdateKind.BaseDictionaries, UpdateKind.InAppAd,
            UpdateKind.Insurances);
    private final UpdateSubscriber cardsUpdateListener = new HomeDictionaryUpdateListener(
            this, UpdateKind.Cards, UpdateKind.BaseDictionaries);
    private final UpdateSubscriber cardsSmsUpdateListener = new HomeCardsUpdateListener(
            this, UpdateKind.Cards, UpdateKind.CardsSmsBalance,
            UpdateKind.MdmCards, UpdateKind.BaseDictionaries);
    private final UpdateSubscriber profileUpdateListener2 = new HomeProfileUpdateListener(
            this, UpdateKind.Profile, UpdateKind.MultiStepPayments);
    /**
     * Queued by onNewIntent as a post-init task when the service is not yet Running, so that the
     * intent is handled later.
     */
    private final Runnable intentInitRunnable = new HomePageReloadTask(this);
    private final BonusesDataObserver newCardListener = new HomeDataChangeListener(
            this);
    /**
     * Registered in onCreate only when canShowCardOperations holds; onDestroy goes through
     * UiUtils.unregisterReceiverSafely in either case.
     */
    private final BroadcastReceiver smsReceiver = new HomeSmsReceiver(this);
    /**
     * Added to the pull-to-refresh layout's tree observer in onCreate and removed from it in
     * onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new HomeHistoryLayoutListener(
            this);

    /**
     * Starts the home screen and finishes the calling activity. With recreate the new instance
     * only gets an extra that makes it restart itself once; without it the flags start a fresh
     * task that replaces the current one. The caller's extras are copied so deep-link and one-shot
     * extras reach the new instance, and a WhatsNew guide extra is added while that guide has not
     * been shown.
     */
    public static void startActivity(Activity parentActivity, boolean recreate) {
        Intent intent = new Intent(parentActivity, HomePageActivityNew.class);
        if (recreate) {
            intent.putExtra("EXTRA_RECREATE_ACTIVITY", true);
        } else {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // putExtras overwrites keys of the same name, so a parent extra can replace
        // EXTRA_RECREATE_ACTIVITY set just above.
        Bundle parentIntentExtras = parentActivity.getIntent().getExtras();
        if (parentIntentExtras != null) {
            intent.putExtras(parentIntentExtras);
        }
        if (!MelneLinApplication.getPreferencesManager().isGuideShown(GuideType.WhatsNew)) {
            ParcelUtils.putEnumExtra(intent, "EXTRA_GUIDE_TYPE",
                    GuideType.WhatsNew);
        }

        parentActivity.startActivity(intent);
        // The parent is finished even on the recreate path, so the caller is never left below the
        // new home screen.
        parentActivity.finish();
    }

    public static void startActivity(Activity parentActivity) {
        startActivity(parentActivity, false);
    }

    public static int getCardLinkedRequestCode() {
        return cardLinkedRequestCode;
    }

    public static int getLinkCreditCardRequestCode() {
        return linkCreditCardRequestCode;
    }

    /**
     * These static accessors and the wrappers that follow expose private fields and methods to
     * code that holds an instance; they add no logic of their own.
     */
    public static LockableStickyListView getStickyListView(HomePageActivityNew activity) {
        return activity.stickyList;
    }

    public static HomePageMainAdapter getMainAdapter(HomePageActivityNew activity) {
        return activity.mainAdapter;
    }

    public static CardContainerWithActions getCardContainer(HomePageActivityNew activity) {
        return activity.cardContainer;
    }

    public static MdmCardAdView getMdmCardAd(HomePageActivityNew activity) {
        return activity.mdmCardAd;
    }

    public static BinInsuranceAdView getBinInsuranceAd(HomePageActivityNew activity) {
        return activity.binInsuranceAd;
    }

    public static ClipableFrameLayout getHeaderContainer(HomePageActivityNew activity) {
        return activity.headerContainer;
    }

    public static View getRefreshStateView(HomePageActivityNew activity) {
        return activity.refreshStateView;
    }

    public static int getCardContainerHeight(HomePageActivityNew activity) {
        return activity.cardContainerHeight;
    }

    public static int getAboveListSpace(HomePageActivityNew activity) {
        return activity.aboveListSpace;
    }

    public static int getTopListTransparentHeight(HomePageActivityNew activity) {
        return activity.topListTransparentHeight;
    }

    public static BonusesDataObserver getPendingListener(HomePageActivityNew activity) {
        return activity.pendingListener;
    }

    public static void setPendingListener(HomePageActivityNew activity, BonusesDataObserver listener) {
        activity.pendingListener = listener;
    }

    public static Handler getUiHandler(HomePageActivityNew activity) {
        return activity.uiHandler;
    }

    /**
     * Unlike postRunnable, this posts without clearing the Handler's queue or resetting the scroll
     * state.
     */
    public static void postToUiHandler(HomePageActivityNew activity, Runnable task) {
        activity.uiHandler.post(task);
    }

    public static FloatPairCallback getCardContainerListener(HomePageActivityNew activity) {
        return activity.cardContainerListener;
    }

    public static Runnable getReloadRunnable(HomePageActivityNew activity) {
        return activity.reloadRunnable;
    }

    public static Runnable getRefreshRunnable(HomePageActivityNew activity) {
        return activity.refreshRunnable;
    }

    public static Runnable getSlidingMenuRunnable(HomePageActivityNew activity) {
        return activity.slidingMenuRunnable;
    }

    public static boolean isAdDialogShown(HomePageActivityNew activity) {
        return activity.adDialogShown;
    }

    public static void setAdDialogShown(HomePageActivityNew activity, boolean shown) {
        activity.adDialogShown = shown;
    }

    public static void setGuideInProgress(HomePageActivityNew activity, boolean inProgress) {
        activity.guideInProgress = inProgress;
    }

    public static void runProcessLaunchIntent(HomePageActivityNew activity) {
        activity.processIntent();
    }

    public static void setHistoryTabs(HomePageActivityNew activity, List<SmsOperationInfo> sms) {
        activity.buildHistoryTabs(sms);
    }

    /**
     * A call with false marks the support check done; a call with true may show the new-messages
     * dialog (see navigateBack).
     */
    public static void setSupportMessagesFlag(HomePageActivityNew activity, boolean newMessages) {
        activity.navigateBack(newMessages);
    }

    public static void loadServicesAndBalances(HomePageActivityNew activity) {
        activity.loadServicesAndBalances();
    }

    public static void startBalanceTask(HomePageActivityNew activity) {
        activity.startBalanceTask();
    }

    public static void startCardsTask(HomePageActivityNew activity) {
        activity.startCardsTask();
    }

    public static void refreshCardContainer(HomePageActivityNew activity) {
        activity.refreshCardContainer();
    }

    public static void showIdentificationDialog(HomePageActivityNew activity) {
        activity.showIdentificationDialog();
    }

    public static void showMdmAdDialog(HomePageActivityNew activity) {
        activity.showMdmAdDialog();
    }

    public static void requestGroupData(HomePageActivityNew activity) {
        activity.requestGroupData();
    }

    public static void onCardLinked(HomePageActivityNew activity) {
        activity.onCardLinked();
    }

    public static void startOperationsTask(HomePageActivityNew activity) {
        activity.startOperationsTask();
    }

    /**
     * State is restored before the layout is set, and the empty history tabs are built before the
     * SMS operations arrive, so the history view shows its non-SMS tabs from the start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the handled uri_id and the support-check flag are restored; dialogShown and
        // exitRequested start fresh in every instance.
        if (savedInstanceState != null) {
            initializedUriId = savedInstanceState.getString("BUNDLE_EXTRA_INITIALIZED_URI_ID", "");

            supportMessagesChecked.set(savedInstanceState.getBoolean("checkedForNewMessagesFromSupport",
                    false));
        }
        setContentView(R.layout.activity_hpnew_bottom);

        stickyList = (LockableStickyListView) findViewById(R.id.sticky_list);
        cardContainer = (CardContainerWithActions) findViewById(R.id.cards_container);
        cardContainer.setAdapter(new CardActionsPagerAdapter(this, this));
        mdmCardAd = (MdmCardAdView) findViewById(R.id.melnelin_promo_ad);
        binInsuranceAd = (BinInsuranceAdView) findViewById(R.id.bin_promo_ad);
        // Both ad views go to the card container, which, as isReadyForPull shows, has current-card
        // ids -1 and -2 tied to mdmCardAd and binInsuranceAd.
        cardContainer.setAdViews(mdmCardAd, binInsuranceAd);
        headerContainer = (ClipableFrameLayout) findViewById(R.id.header_container);
        mainAdapter = new HomePageMainAdapter(this);
        stickyList.setAdapter(mainAdapter);
        stickyList.setOnItemClickListener(itemClickListener);
        stickyList.setOnScrollListener(scrollListener);
        stickyList
                .setOnStickyHeaderChangedListener(new HomeHeaderClickListener(
                        this));
        stickyList.setOnHeaderClickListener(new HomeHeaderClickListener2(this));
        refreshStateView = findViewById(R.id.refresh_list_state_view);
        refreshStateView.setOnClickListener(this);
        addUpdateListener(baseUpdateListener);
        addUpdateListener(cardsUpdateListener);
        addUpdateListener(cardsSmsUpdateListener);
        addUpdateListener(profileUpdateListener2);
        // SMS work needs the global preference on and, when a profile is loaded, its
        // cardOperationsEnabled parameter (default true); a missing profile counts as allowed.
        if (canShowCardOperations()) {
            registerReceiver(smsReceiver,
                    SmsInboxHelper.createSmsReceivedFilter());
            addPostInitTask(new OperationsParsingTask(this));
        }
        // An empty list skips the SMS branch, so only card-history tabs (when that setting is on)
        // and the Melnelin tab are built here.
        buildHistoryTabs(Collections.<SmsOperationInfo>emptyList());
        cardContainerHeight = getResources().getDimensionPixelSize(
                R.dimen.card_container_height);
        aboveListSpace = getResources().getDimensionPixelSize(
                R.dimen.home_page_above_list_space);
        topListTransparentHeight = getResources().getDimensionPixelSize(
                R.dimen.home_page_top_list_transparent_height);
        ViewGroup layout = (ViewGroup) findViewById(R.id.ptr_layout);
        // The listener sits on the pull-to-refresh layout for the life of the activity; onDestroy
        // must look up the same view id to remove it.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupMenuActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_EXTRA_INITIALIZED_URI_ID", initializedUriId);
        outState.putBoolean("checkedForNewMessagesFromSupport",
                supportMessagesChecked.get());
    }

    /**
     * Order matters: cards are set before the intent is handled, so a link that focuses or merges
     * into a card finds it, and each load starts only when the adapter does not yet report that
     * data. The rate prompt takes the place of both other dialogs; otherwise the card-ad dialog is
     * tried first, and if it wins dialogShown the identification dialog that follows is not shown.
     */
    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        refreshCardContainer();
        processIntent();
        if (!mainAdapter.shouldShowServices()) {
            loadServicesAndBalances();
        }
        if (!mainAdapter.hasFilteredServices()) {
            startBalanceTask();
        }
        if (!mainAdapter.hasAds()) {
            startCardsTask();
        }
        if (ReviewPromptCounter.shouldShowRatePrompt()) {
            RatesDialogFragment.show(this);
        } else {
            showMdmAdDialog();
            showIdentificationDialog();
        }
    }

    /**
     * Besides the base refresh, requests an MdmCards update and refreshes the history view.
     */
    @Override
    protected void onRefreshPressed() {
        super.onRefreshPressed();
        MelneLinApplication.update(UpdateKind.MdmCards);
        mainAdapter.getHistoryView().refresh();
    }

    /**
     * Pulling is allowed only when the content in view is at its top. Example: with current card
     * -1 and a scrolled mdmCardAd the result is false and the list itself is not checked; with any
     * card other than -1 or -2, only the sticky list's scroll decides.
     */
    @Override
    public boolean isReadyForPull() {
        boolean result = true;
        if (cardContainer.isCurrentCard(-1L)) {
            if (UiUtils.isScrolled(mdmCardAd)) {
                result = false;
            }
        } else if (cardContainer.isCurrentCard(-2L)) {
            if (UiUtils.isScrolled(binInsuranceAd)) {
                result = false;
            }
        } else if (UiUtils.isScrolled(stickyList)) {
            result = false;
        }
        return result;
    }

    /**
     * Handling is deferred to a post-init task when the service state is not Running; otherwise
     * the intent is handled at once through processIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (MelnelinService.getAppState() != MelnelinService.AppState.Running) {
            addPostInitTask(intentInitRunnable);
        } else {
            processIntent();
        }
    }

    /**
     * Link data is handled before the extras, so a link's screen is started before any screen that
     * an extra opens.
     */
    private void processIntent() {
        processUriData();
        dismissProgressOverlay();
    }

    /**
     * Handles a link only when the intent has a URI with a host whose uri_id differs from the
     * stored one. Example: a link with uri_id 7 is handled and 7 is stored; the same link
     * delivered again with uri_id 7 is skipped. Hosts other than service, servicelist and main are
     * ignored, but their data is still cleared.
     */
    private void processUriData() {
        Intent intent = getIntent();
        Uri input = intent.getData();
        if (input != null && input.getHost() != null) {
            String uriId = input.getQueryParameter("uri_id");
            if (!TextUtils.equals(uriId, initializedUriId)) {
                // The first handled id is stored and kept; a later link with another id is handled
                // without replacing it.
                if (TextUtils.isEmpty(initializedUriId)) {

                    initializedUriId = uriId;
                }
                if (input.getHost().equals("service")) {
                    openServiceLink(input);
                } else if (input.getHost().equals("servicelist")) {
                    openServiceListLink(input);
                } else if (input.getHost().equals("main")) {
                    PushActivityType activityType = PushActivityType.from(input
                            .getQueryParameter("activity_name"));
                    // Any exception thrown while opening a push link is dropped, so setData(null)
                    // below still runs and the link is not retried.
                    try {
                        openPushLink(input, activityType);
                    } catch (Exception exc) {
                        // a broken push link is ignored
                    }
                }
                // Clearing the data stops a later onLoggedIn or onNewIntent from handling the same
                // link again.
                intent.setData(null);
            }
        }
    }

    /**
     * Opens the payment a service link names. Missing or unparsable ids become -1. The own-card
     * cash-in service id goes straight to a card payment for cardId; any other service is started
     * as a Payment with the activity's extras copied, and the cell-payment group gets a default
     * phone field as prefilled input.
     */
    private void openServiceLink(Uri input) {
        long serviceId = ParcelUtils.parseLongOr(
                input.getQueryParameter("serviceId"), -1);
        if (serviceId == BankServiceProvider.CASH_IN_WITH_CARD_ID_OWN) {
            long cardId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("cardId"), -1);
            PaymentNavigator.startCardPaymentDefault(this,
                    CardInfo.forId(cardId));
        } else {
            long extGroupId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("groupId"), -1);
            // With no groupId in the link the group is looked up by treating serviceId as a
            // category id; if none is found, -1 is kept. Example: serviceId=5 with no groupId uses
            // the target id of the group for category 5.
            if (extGroupId == -1) {

                ServiceGroup group = ServiceGroupRegistry
                        .getGroupByCategoryId(serviceId);
                if (group != null) {
                    extGroupId = group.getTargetId();
                }
            }
            ServiceTarget target = new ServiceTarget(serviceId, 0, extGroupId);
            Bundle paramsExtras = new Bundle();
            if (getIntent().getExtras() != null) {

                paramsExtras.putAll(getIntent().getExtras());
            }
            InputBundle bundle = null;
            if (extGroupId == BankServiceProvider.CELL_PAYMENT) {

                InputField field = PaymentNavigator.buildDefaultPhoneField();

                bundle = new InputBundle(Collections.singletonList(field));
            }
            PaymentNavigator.startServicePayment(this, target,
                    Operation.Payment, -1, null, bundle, paramsExtras);
        }
    }

    /**
     * groupId defaults to -1 when missing or unparsable and is passed on unchanged.
     */
    private void openServiceListLink(Uri input) {
        long extGroupId = ParcelUtils.parseLongOr(
                input.getQueryParameter("groupId"), -1);
        GroupTarget target = new GroupTarget(extGroupId, false);
        PaymentNavigator.startGroupPayment(this, target, Operation.Payment, -1,
                null);
    }

    /**
     * Dispatches on the push activity type, falling back to the type's own activity and
     * parameters. The support check flag is set first for both support types, so requestGroupData
     * will not ask again; SUPPORT_WITH_ID then opens its conversation further down, while plain
     * SUPPORT falls through to the generic branch.
     */
    private void openPushLink(Uri input, PushActivityType activityType) {
        if (activityType == PushActivityType.SUPPORT
                || activityType == PushActivityType.SUPPORT_WITH_ID) {

            supportMessagesChecked.set(true);
        }
        if (activityType == PushActivityType.PAYMENT) {
            openServiceLink(input);
        } else if (activityType == PushActivityType.FAVORITE_PAY) {
            // Nothing opens when the favorite id has no stored payment or its service id has no
            // known service.
            final long favoriteId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("favoriteId"), -1);
            UserPaymentInfo paymentInfo = MelneLinApplication.getUserInfoManager()
                    .getUserPayment(favoriteId);
            if (paymentInfo != null) {
                ServiceInfo service = ServiceGroupRegistry
                        .getServiceInfoById(paymentInfo.getServiceId());
                if (service != null) {
                    PaymentNavigator.startServicePayment(this,
                            service.getTarget(), Operation.FavoritePay,
                            favoriteId, new FavoritesResultListener(this));
                }
            }
        } else if (activityType == PushActivityType.PAYMENT_BY_ID) {
            long paymentId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("payment_id"), -1);
            long serviceId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("service_id"), -1);

            // Ids missing from the link reach repeatPayment as -1.
            PaymentNavigator.repeatPayment(paymentId, serviceId, this);
        } else if (activityType == PushActivityType.HISTORY_PAYMENT_BY_ID) {
            long historyPaymentId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("payment_id"), -1);
            Intent intent = new Intent(this, HistoryInfoPageActivity.class);
            intent.putExtra("EXTRA_REPORT_ID", historyPaymentId);
            startActivity(intent);
        } else if (activityType == PushActivityType.INSURANCE_BY_ID) {
            long insuranceId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("id"), -1);
            InsuranceInfoPageActivity.startActivity(this, insuranceId);
        } else if (activityType == PushActivityType.SERVICE_LIST) {
            openServiceListLink(input);
        } else if (activityType == PushActivityType.CASH_OUT) {
            openCashOut();
        } else if (activityType == PushActivityType.SUPPORT_WITH_ID) {
            long id = ParcelUtils.parseLongOr(
                    input.getQueryParameter("questionId"), -1);
            SupportConversationActivity.startActivity(this, id);
        } else if (activityType == PushActivityType.MOBILE_PAYMENT) {
            MobilePaymentActivity.startActivity(this, true);
        } else if (activityType == PushActivityType.CARD_PAYMENT) {
            CardToCardPaymentActivity.startActivity(this);
        } else if (activityType == PushActivityType.AUTOPAYMENT
                || activityType == PushActivityType.FAVORITE) {
            // The type's parameters are copied, and the payment id is added only when it is zero
            // or more; a missing id (-1) leaves it out.
            long autoPaymentId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("payment_id"), -1);
            Bundle params = new Bundle();
            params.putAll(activityType.getParams());
            if (autoPaymentId >= 0) {
                params.putLong("EXTRA_PAYMENT_ID", autoPaymentId);
            }
            UiUtils.startActivity(this, activityType.getActivity(), params);
        } else if (activityType == PushActivityType.CARD_INFO) {
            long cardId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("card_id"), -1);

            // If hasCardsChanged reports true the card opens now; otherwise a subscriber for the
            // Cards update is registered with the card id. A missing card_id (-1) does nothing.
            if (cardId != -1) {
                if (MelneLinApplication.getUserInfoManager().hasCardsChanged()) {

                    showCardInfo(cardId);
                } else {
                    // wait for the cards to load before opening the card
                    UpdateSubscriber updateListener = new CardsUpdateOnceListener(
                            this,
                            new UpdateKind[]{UpdateKind.Cards}, cardId);
                    updateListener.setReady(true);
                    addUpdateListener(updateListener);
                }
            }
        } else if (activityType == PushActivityType.MDM_MERCHANT) {
            // The bonuses screen opens on the tab whose title is the mdm_bonuses_title string,
            // with the merchant id (-1 if missing) passed along.
            long merchantId = ParcelUtils.parseLongOr(
                    input.getQueryParameter("id"), -1);
            Bundle params = new Bundle();
            params.putString("EXTRA_SELECTED_TAB",
                    getString(R.string.mdm_bonuses_title));
            params.putLong("MERCHANT_ID", merchantId);
            UiUtils.startActivity(this, BonusesAndDiscountsActivity.class,
                    params);
        } else {
            UiUtils.startActivity(this, activityType.getActivity(),
                    activityType.getParams());
        }
    }

    /**
     * Handles one-shot extras, removing each one after use so another pass over the same intent
     * does not repeat it. Precedence: a news id or the greetings flag is handled alone and
     * returns; then the invoice triple; then the recreate flag; otherwise the remaining extras are
     * each handled in turn and can combine.
     */
    private void dismissProgressOverlay() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }
        // getLong returns 0 for a missing key, so 0 means there is no news to open; the invoice
        // ids below follow the same rule.
        long newsId = extras.getLong("BUNDLE_EXTRA_NEWS_ID");
        if (newsId != 0) {
            SingleNewsActivity.openNews(this, newsId);

            intent.removeExtra("BUNDLE_EXTRA_NEWS_ID");
            return;
        }
        if (extras.getBoolean("EXTRA_IS_SHOW_GREETINGS")) {

            DialogHelper.showGreetingsDialog(this);
            intent.removeExtra("EXTRA_IS_SHOW_GREETINGS");
            return;
        }
        long accId = extras.getLong("SOCIAL_ACCOUNT_ID_EXTRA");
        long invoiceId = extras.getLong("INVOICE_ID");
        String createdFrom = extras.getString("ACTIVITY_CREATED_FROM");
        // All three values are needed; createdFrom must be the name of a CreatedFrom constant, or
        // valueOf throws.
        if (accId != 0 && invoiceId != 0 && createdFrom != null) {

            UiUtils.startActivity(this, InvoiceViewActivity.class,
                    InvoiceViewActivity.createIntentByIDs(
                            this, invoiceId, accId,
                            InvoiceViewActivity.CreatedFrom.valueOf(createdFrom)));
            intent.removeExtra("ACTIVITY_CREATED_FROM");
            intent.removeExtra("SOCIAL_ACCOUNT_ID_EXTRA");
            intent.removeExtra("INVOICE_ID");
        } else if (extras.getBoolean("EXTRA_RECREATE_ACTIVITY")) {

            // The flag is removed before the restart, so the extras copied in startActivity no
            // longer carry it and the new instance does not restart again.
            intent.removeExtra("EXTRA_RECREATE_ACTIVITY");
            startActivity(this, false);
        } else {
            // Checks the exit extra here as well as in onResume.
            putActivityResult(intent);
            if (extras.getBoolean("EXTRA_FROM_SLIDING_MENU")) {
                intent.removeExtra("EXTRA_FROM_SLIDING_MENU");
                // From the sliding menu: the scroll-to-top runnable is posted, the card pager
                // moves to item 1 and the left menu closes.
                postRunnable(slidingMenuRunnable);
                cardContainer
                        .setCurrentItem(1);
                hideLeftMenu();
            }
            // A guide name that doesn't map to a GuideType still has its extra removed; initGuide
            // acts only on WhatsNew.
            if (extras.containsKey("EXTRA_GUIDE_TYPE")) {
                GuideType guideType = ParcelUtils.getEnumOrNull(extras,
                        "EXTRA_GUIDE_TYPE", GuideType.class);
                if (guideType != null) {
                    initGuide(guideType);
                }
                intent.removeExtra("EXTRA_GUIDE_TYPE");
            }
            // Selects the position equal to the adapter's total row count, attaches the data
            // observer and shows the refresh state view.
            if (extras.getBoolean("EXTRA_SHOW_HISTORY")) {
                intent.removeExtra("EXTRA_SHOW_HISTORY");
                final int move = mainAdapter.getTotalRowCount();
                stickyList.setSelection(move);
                pendingListener = newCardListener;
                mainAdapter.setDataObserver(pendingListener);
                refreshStateView.setVisibility(View.VISIBLE);
            }
            if (extras.containsKey("EXTRA_CARD_FOCUS")) {
                long cardId = extras.getLong("EXTRA_CARD_FOCUS");
                intent.removeExtra("EXTRA_CARD_FOCUS");
                cardContainer.focusOnCard(cardId);
            }
            // If the container has no new-card entry, the cards are reloaded once and the lookup
            // repeated; when there is still none, the bundle is dropped. Otherwise the data is
            // merged into the entry and onAdd starts the link.
            if (extras.containsKey("EXTRA_NEW_CARD_DATA")) {
                InputBundle bundle = extras.getParcelable("EXTRA_NEW_CARD_DATA");
                intent.removeExtra("EXTRA_NEW_CARD_DATA");
                NewCard newCard = cardContainer.getNewCard();
                if (newCard == null) {
                    refreshCardContainer();
                    newCard = cardContainer.getNewCard();
                }
                if (newCard != null) {
                    newCard.mergeFrom(bundle);
                    onAdd(bundle);
                }
            }
        }
    }

    /**
     * Adds one always-visible search item whose clicks go to onMenuItemClick.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem searchMenuItem = menu.add(0, R.id.home_page_menu_search, 0,
                R.string.services_search_hint);
        searchMenuItem.setIcon(R.drawable.ic_action_bar_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchMenuItem.setOnMenuItemClickListener(this);
        return true;
    }

    /**
     * Only the search item is handled, opening the group list in search mode; any other id returns
     * false so the click is passed on.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.home_page_menu_search:
                GroupListActivity.startActivityForSearch(this);
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * While an exit is under way, the base initialization-finished handling is skipped.
     */
    @Override
    public void onInitFinished() {
        if (!exitRequested) {
            super.onInitFinished();
        }
    }

    /**
     * Every resume checks the current intent for the exit extra.
     */
    @Override
    protected void onResume() {
        super.onResume();
        putActivityResult(getIntent());
    }

    /**
     * The exit extra is removed before the exit starts, so a later resume does not exit a second
     * time.
     */
    private void putActivityResult(Intent intent) {
        if (intent.getBooleanExtra("EXTRA_LAUNCH_FOR_EXIT", false)) {
            exitRequested = true;
            intent.removeExtra("EXTRA_LAUNCH_FOR_EXIT");
            showLandingScreen();
        }
    }

    /**
     * Stops this screen's work, clears the contact cache, resets the update manager's running flag
     * and logs out through the service. With no service instance, outside dev builds, an error
     * report is sent in place of the logout.
     */
    private void showLandingScreen() {
        prepareForExit();
        ContactUtils2.clearCache();
        UpdateManager.isRunning.set(false);
        MelnelinService instance = MelnelinService.getInstance();
        if (instance != null) {
            instance.logout();
        } else {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception(
                        "MelnelinService is null during exit"));
            }
        }

        // The base onBackPressed is called directly, bypassing this class's override and its exit
        // confirmation.
        super.onBackPressed();
    }

    public boolean isAnyGuideInProgress() {
        return guideInProgress;
    }

    /**
     * Acts only for WhatsNew and only while it has not been shown; the shown flag is stored before
     * the dialog opens, so it is shown once even if the dialog is not closed normally.
     */
    public void initGuide(GuideType guideType) {
        if (!MelneLinApplication.getPreferencesManager().isGuideShown(guideType)
                && guideType == GuideType.WhatsNew) {
            MelneLinApplication.getPreferencesManager().setGuideShown(
                    GuideType.WhatsNew, true);
            WhatsNewDialog.newInstance()
                    .setOnCloseListener(new HomeDialogDismissListener(
                            this)).show(getSupportFragmentManager());
            guideInProgress = true;
        }
    }

    public void openCashOut() {
        trackEvent(R.string.analytics_group_home,
                R.string.analytics_event_home_cash_out);
        PaymentNavigator.startCashOut(this);
    }

    /**
     * Stops this screen's own work before the logout: an init that finishes now is skipped, and no
     * posted runnable or load task runs against the data the logout clears.
     */
    private void prepareForExit() {
        exitRequested = true;
        uiHandler.removeCallbacksAndMessages(null);
        cancelBalanceTask();
        cancelCardsTask();
        cancelOperationsTask();
    }

    /**
     * Opens a card's info screen by id; an id with no stored card does nothing.
     */
    public static void showCardInfo(HomePageActivityNew activity, long id) {
        activity.showCardInfo(id);
    }

    private void showCardInfo(long id) {
        CardInfo cardInfo = MelneLinApplication.getUserInfoManager().getCardById(id);
        if (cardInfo != null) {
            onInfo(cardInfo);
        }
    }

    /**
     * Builds history tabs in this order: one per MDM card when the MDM setting is on, then the
     * Melnelin tab, then one per SMS operation entry. Card tab titles carry the card number only
     * when there are two or more cards; with one card the title is the plain history_card string.
     * The Melnelin tab is selected when the intent asks for it.
     */
    private void buildHistoryTabs(List<SmsOperationInfo> sms) {
        Bundle defaultExtras = getIntent().getExtras();
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        List<CardInfo> cards = MelneLinApplication.getUserInfoManager()
                .getMdmCards();
        final boolean hasUbankcards = !CollectionUtils.isEmpty(cards);

        if (MelnelinSettings.getInstance().isMdmEnabled()) {
            final int cardCount = cards.size();
            for (int i = 0; i < cardCount; i++) {
                CardInfo card = cards.get(i);
                Bundle params = new Bundle();
                params.putParcelable("EXTRA_CARD_INFO", card);
                CharSequence title = cardCount > 1 ? TextUtils.concat(
                        getString(R.string.history_card), " ",
                        card.getPlainCardNumber()) : getString(R.string.history_card);
                TabInfo tab = new TabInfo(title, HistoryMdmFragment.class,
                        params);
                tabs.add(tab);
            }
        }

        tabs.add(new TabInfo(getString(R.string.history_melnelin),
                HistoryMelnelinFragment.class, defaultExtras));

        if (!CollectionUtils.isEmpty(sms)) {

            if (hasUbankcards) {
                // operations of cards already shown in their own tabs are dropped
                for (CardInfo card : cards) {
                    // Entries whose address matches an MDM card number are removed from the given
                    // list in place, so when it holds entries the caller's list must be mutable.
                    sms.removeAll(SmsCardBalances.filterOperationsByAddress(sms,
                            card.getPlainCardNumber()));
                }
            }
            for (SmsOperationInfo smsInfo : sms) {
                // a home opened without extras (at the PIN after a start) has none to copy
                Bundle params = defaultExtras == null ? new Bundle() : new Bundle(defaultExtras);
                params.putParcelable("EXTRA_SMS_CARD_INFO", smsInfo);
                CharSequence title = TextUtils.concat(
                        getString(R.string.history_card_from_sms),
                        smsInfo.getCardSuffix());
                TabInfo tab = new TabInfo(title, HistoryCardFragment.class,
                        params);
                tabs.add(tab);
            }
        }

        // The selection extra is removed only when setPagesInfo returns true; otherwise it stays
        // on the intent for the next rebuild.
        String selectedTabTitle = getIntent().hasExtra("BUNDLE_EXTRA_MELNELIN_TAB") ? getString(R.string.history_melnelin) : "";
        if (mainAdapter.getHistoryView()
                .setPagesInfo(tabs, selectedTabTitle)) {
            getIntent().removeExtra("BUNDLE_EXTRA_MELNELIN_TAB");
        }
    }

    /**
     * Hands the adapter every service and service group with their click listeners.
     */
    private void loadServicesAndBalances() {
        mainAdapter.setServicesData(ServiceGroupRegistry.getAllServiceInfos(),
                new TopServiceClickListener(this), ServiceGroupRegistry
                        .getAllServiceGroups(), new GroupOperationListener(this));
    }

    /**
     * The previous task is cancelled first, so at most one balance task is referenced; the ad task
     * below follows the same pattern.
     */
    private void startBalanceTask() {
        cancelBalanceTask();
        balanceTask = new MultiStepCheckLoadTask(this, null);
        balanceTask.executeTask(new Void[0]);
    }

    private void cancelBalanceTask() {
        if (balanceTask != null) {
            balanceTask.cancel(false);
            balanceTask = null;
        }
    }

    private void startCardsTask() {
        cancelCardsTask();
        cardsTask = new InAppAdLoadTask(this, null);
        cardsTask.executeTask(new Void[0]);
    }

    private void cancelCardsTask() {
        if (cardsTask != null) {
            cardsTask.cancel(false);
            cardsTask = null;
        }
    }

    /**
     * The second argument is true only while the sticky list is not scrolled.
     */
    private void refreshCardContainer() {

        List<CardInfo> cards = MelneLinApplication.getUserInfoManager()
                .getCardsForDisplay();
        cardContainer.setCards(cards, !UiUtils.isScrolled(stickyList));
    }

    /**
     * The Handler is cleared and the tasks cancelled before the receiver and layout listener are
     * removed, so no posted work runs against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        cancelBalanceTask();
        cancelCardsTask();
        UiUtils.unregisterReceiverSafely(this, smsReceiver);
        cancelOperationsTask();
        UiUtils.removeOnGlobalLayoutListener(
                (ViewGroup) findViewById(R.id.ptr_layout), layoutListener);
        super.onDestroy();
    }

    /**
     * Tracks the tap and hides the keyboard, then links by acquiring type: GATELINE sends a
     * linking request with the bundle; the other type checked starts LinkCreditCardActivity for a
     * result. Any other acquiring type only tracks the tap.
     */
    @Override
    public void onAdd(InputBundle bundle) {
        trackEvent(R.string.analytics_group_home_cards,
                R.string.analytics_event_cards_add_card_link_button);
        UiUtils.hideSoftInput(this);
        if (MelneLinApplication.getPreferencesManager().getAcquiringType() == AcquiringType.GATELINE) {
            executeRequest(
                    RequestFactory.creditCardLinkingRequest(bundle),
                    requestCallback, true);
        } else if (MelneLinApplication.getPreferencesManager().getAcquiringType() == AcquiringType.RAIFFEISEN) {
            Intent intent = new Intent(this, LinkCreditCardActivity.class);
            startActivityForResult(intent, linkCreditCardRequestCode);
        }
    }

    /**
     * The pseudo card starts a phone payment with a null phone argument; every other card starts a
     * card payment.
     */
    @Override
    public void onCashin(CardInfo cardInfo) {
        // PSEUDO_MELNELIN is matched by identity, not equality.
        if (cardInfo == CardInfo.PSEUDO_MELNELIN) {
            trackEvent(R.string.analytics_group_refill,
                    R.string.analytics_event_refill_cash_card);
            PaymentNavigator.startPhonePayment(this, (String) null);
        } else {
            PaymentNavigator.startCardPayment(this, cardInfo);
        }
    }

    /**
     * The pseudo card gets the general cash-out flow; any other card gets the card cash-out flow.
     */
    @Override
    public void onCashout(CardInfo cardInfo) {
        if (cardInfo == CardInfo.PSEUDO_MELNELIN) {
            PaymentNavigator.startCashOut(this);
        } else {
            PaymentNavigator.startCardCashOut(this, cardInfo);
        }
    }

    @Override
    public void onInfo(CardInfo cardInfo) {
        if (cardInfo.hasValidId()) {
            // The info screen opens only for cards whose hasValidId is true.
            trackEvent(R.string.analytics_group_home_cards,
                    R.string.analytics_event_cards_info);
            CardInfoActivity.startActivity(this, cardInfo);
        }
    }

    /**
     * The pseudo card opens the cash-point map, an MDM-branded card opens the MDM cash points for
     * that card, and any other card does nothing.
     */
    @Override
    public void onMap(CardInfo cardInfo) {
        if (cardInfo == CardInfo.PSEUDO_MELNELIN) {
            trackEvent(R.string.analytics_group_refill,
                    R.string.analytics_event_refill_cash_map);
            UiUtils.startActivity(this, CashPointActivity.class);
        } else if (MdmUtils.isMdmBranded((CardAppearance) cardInfo)) {
            MdmCashPointActivity.startActivity(this, cardInfo);
        }
    }

    /**
     * Tracks the form event and opens the card order web form.
     */
    @Override
    public void onOrderCard() {
        trackEvent(R.string.analytics_group_mdm_form,
                R.string.analytics_event_mdm_form_fill);
        startActivity(new Intent(this, MdmWebFormActivity.class));
    }

    @Override
    public void onOrderInsurance() {
        MelneLinApplication.sendScreenView(R.string.ga_screen_insurance_ad_click);
        startActivity(new Intent(this, InsuranceListActivity.class));
    }

    /**
     * After the base handling, the request code picks the action; an unknown code does nothing
     * here.
     */
    @Override
    public void onYesClicked(int requestCode, String tag, Bundle data) {
        super.onYesClicked(requestCode, tag, data);
        if (requestCode == supportRequestCode) {

            UiUtils.startActivity(this, SupportConversationsListActivity.class);
        } else if (requestCode == linkCardRequestCode) {
            postRunnable(new HomeCardAdRefresher(this));
        } else if (requestCode == identificationRequestCode) {

            IdentificationActivity.startActivity(this, false);
        } else if (requestCode == exitRequestCode) {
            trackEvent(R.string.analytics_group_home,
                    R.string.analytics_event_global_back_exit);
            showLandingScreen();
        }
    }

    /**
     * Only the identification dialog's "no" has an action here: the identification help screen.
     */
    @Override
    public void onNoClicked(int requestCode, Bundle data) {
        super.onNoClicked(requestCode, data);
        if (requestCode == identificationRequestCode) {
            UiUtils.startActivity(this, IdentificationHelpActivity.class);
        }
    }

    /**
     * Back does nothing while the preference lock count is above zero or a relogin is needed. A
     * scrolled list gets the refresh runnable; at the top the exit confirmation is shown. The base
     * onBackPressed is never called here, so only the confirmed exit leaves the screen.
     */
    @Override
    public void onBackPressed() {

        if (MelneLinApplication.getPreferencesManager().getBackPressLockCount() <= 0) {
            if (!isReloginNeeded()) {
                if (UiUtils.isScrolled(stickyList)) {

                    postRunnable(refreshRunnable);
                } else {
                    DialogHelper.showYesNoDialog(this, exitRequestCode,
                            R.string.attention, R.string.confirm_exit);
                }
            }
        }
    }

    /**
     * Shown only with no guide running, when the user qualifies and when no other dialog has been
     * shown; the stored flag keeps it from appearing again.
     */
    private void showIdentificationDialog() {
        if (!isAnyGuideInProgress() && needsIdentification() && dialogShown
                .compareAndSet(false, true)) {
            DialogHelper.showYesNoDialogFull(this,
                    identificationRequestCode, "",
                    getString(R.string.identification_dialog_text),
                    getString(R.string.identification_dialog_increase),
                    getString(R.string.identification_dialog_info), null, true,
                    true);
            MelneLinApplication.getPreferencesManager().setIdentificationDialogShown(true);
        }
    }

    private boolean needsIdentification() {
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        // True only for an unidentified user not yet shown the dialog whose monthly outgoing limit
        // is present and below 10000. Example: a limit of 5000 gives 10000 > 5000, so true; a
        // limit of 10000 compares equal, so false; a missing limit gives false.
        return userInfo != null && userInfo.getIdentificationStatus() == IdentificationStatus.UNIDENTIFIED && !MelneLinApplication.getPreferencesManager().isIdentificationDialogShown() && userInfo.getMonthOperationLimitOut() != null && BigDecimal.valueOf(10000).compareTo(userInfo.getMonthOperationLimitOut()) > 0;
    }

    /**
     * Needs no running guide, the card-ad flag not yet stored, a user who can order an MDM card,
     * and no other dialog shown.
     */
    private void showMdmAdDialog() {
        if (!isAnyGuideInProgress() && needsMdmAd() && dialogShown.compareAndSet(false, true)) {
            DialogHelper.showYesNoDialogFull(this, linkCardRequestCode, "",
                    getString(R.string.mdm_ad_dialog_text),
                    getString(R.string.yes_of_course),
                    getString(R.string.not_now), null, true, false);
            MelneLinApplication.getPreferencesManager().setCardAdDialogShown(true);
        }
    }

    private boolean needsMdmAd() {
        return !MelneLinApplication.getPreferencesManager().isCardAdDialogShown() && MelneLinApplication.getUserInfoManager().canOrderMdmCard();
    }

    /**
     * With no new messages the check is just marked done. With new messages the dialog appears and
     * the check is marked done only if no other dialog was shown first; otherwise the flag stays
     * false and a later requestGroupData asks again.
     */
    private void navigateBack(boolean newMessages) {
        if (!newMessages) {
            supportMessagesChecked.set(true);
        } else if (dialogShown.compareAndSet(false, true)) {

            supportMessagesChecked.set(true);
            DialogHelper.showYesNoDialogWithLabels(this, supportRequestCode,
                    R.string.information,
                    R.string.have_new_messages_from_support, R.string.proceed,
                    R.string.not_now);
        }
    }

    /**
     * Sends the new-message check with the stored phone number, unless a guide is running or the
     * check is already done.
     */
    private void requestGroupData() {
        if (!isAnyGuideInProgress() && !supportMessagesChecked.get()) {

            String token = MelneLinApplication.getPreferencesManager().getPhoneNumber();
            executeRequest(RequestFactory.checkNewSupportMessageRequest(token),
                    requestCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_list_state_view:
                postRunnable(refreshRunnable);
                break;
        }
    }

    /**
     * The scroll state is reset and every queued callback dropped before posting, so only the
     * latest posted runnable stays queued; the history view is then told of a zero scroll.
     */
    private void postRunnable(Runnable runnable) {
        scrollListener.resetScrollState();
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.post(runnable);
        mainAdapter.getHistoryView().onScroll(0.0F, 0.0F);
    }

    private boolean canShowCardOperations() {
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        return MelneLinApplication.getPreferencesManager().isSmsOperationsGlobalEnabled() &&
                (userInfo == null || userInfo
                        .getBooleanParam("cardOperationsEnabled", true));
    }

    /**
     * Both card-linking result codes lead to onCardLinked on RESULT_OK. For cardLinkedRequestCode,
     * a success extra triggers a full Cards update and its absence a CardsFast one, both with
     * ProfileFast; results other than RESULT_OK do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (((requestCode == linkCreditCardRequestCode) || (requestCode == mdmAdRequestCode))
                && (resultCode == RESULT_OK)) {
            onCardLinked();
        } else if (requestCode == cardLinkedRequestCode && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("BUNDLE_LINKING_SUCCESS", false)) {
                MelneLinApplication.update(UpdateKind.ProfileFast, UpdateKind.Cards);
            } else {
                MelneLinApplication.update(UpdateKind.ProfileFast, UpdateKind.CardsFast);
            }
            cardContainer.resetNewCard();
            refreshCardContainer();
        }
    }

    @Override
    public boolean onGcmPushReceive(GcmActionType actionType, JSONObject data, boolean isInBackground) {
        // The refresh runs only for payment state changes received while resumed. The push is
        // always passed on to the base class, and its result is returned.
        if (!isInBackground && actionType == GcmActionType.PAYMENT_STATE_CHANGED) {
            UiUtils.postOnMainThread(new HomePageRefreshTask(this), true);
        }
        return super.onGcmPushReceive(actionType, data, isInBackground);
    }

    /**
     * Tracks the attach-card event, requests a Cards update, hides the keyboard, clears the
     * pending new card and shows the linked-card info dialog.
     */
    private void onCardLinked() {
        MelneLinApplication.trackAppsFlyerEvent(R.string.appsflyer_event_attach_card, new Object[0]);
        MelneLinApplication.update(UpdateKind.Cards);
        UiUtils.hideSoftInput(this);
        cardContainer.resetNewCard();
        DialogHelper.showInfoDialog(this,
                R.string.link_credit_card_dialog_title,
                R.string.link_credit_card_dialog_descr);
    }

    public void startOperationsParsing() {
        startOperationsParsing(null);
    }

    /**
     * The parse request covers operations since the last SMS operations date in preferences, with
     * the optional intent data passed along.
     */
    public void startOperationsParsing(Intent data) {
        executeRequest(RequestFactory.smsParseOperationsRequest(
                MelneLinApplication.getPreferencesManager().getLastSmsOperationsDate(), data), requestCallback);
    }

    /**
     * A running operations task is cancelled before the new one starts; this task is started with
     * execute, the other two with executeTask.
     */
    private void startOperationsTask() {
        cancelOperationsTask();
        operationsTask = new SmsOperationsLoadTask(this);
        operationsTask.execute(new Void[0]);
    }

    private void cancelOperationsTask() {
        if (operationsTask != null) {
            operationsTask.cancel(true);
            operationsTask = null;
        }
    }

    /**
     * The ad's action is turned into an intent; if no intent can be built, the click does nothing.
     */
    @Override
    public void onInAppAdClick(String action) {
        Intent intent = PushIntentFactory.createIntentFromJson(this, action);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The ad leaves the list at once, and the close request is sent after that.
     */
    @Override
    public void onInAppAdClose(long id) {
        mainAdapter.removeAdById(id);
        executeRequest(RequestFactory.inAppAdCloseRequest(id),
                requestCallback);
    }

}
