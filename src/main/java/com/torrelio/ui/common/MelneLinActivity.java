/*
 * Base activity that ties each screen to app-wide init, the login gate, update subscribers, the
 * request queue, progress UI, pull-to-refresh, the action bar and up navigation. onCreate
 * registers the update subscribers and runs onCreateBeforeCheckInit; unless that returns true,
 * onCreateAfterInit waits as a post-init task. The first onInitFinished that needs no relogin runs
 * that task and then onLoggedIn. The resumed flag decides whether dialog work runs at once or
 * waits for onResumeFragments. Results set with setResultCode travel as intent extras to the
 * parent on up navigation; onNewIntent and onActivityResult keep pending results, and onLoggedIn
 * hands them to onPendingActivityResult.
 */
package com.torrelio.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.SplashScreenActivity;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.data.dicts.LanguageManager;
import com.torrelio.data.dicts.LanguageManager.PrefsLanguage;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.data.request.Request;
import com.torrelio.dialogs.ProgressDialogFragment;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.GcmIntentService;
import com.torrelio.ui.landing.LandingActivity;
import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.support.SupportConversationActivity;
import com.torrelio.ui.widgets.CustomTypefaceSpan;
import com.torrelio.util.UpdateKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

import melnelin.ActivityFinishAction;
import melnelin.ConnectivityUpdateListener;
import melnelin.ContentHeightAdjuster;
import melnelin.CollectionUtils;
import melnelin.DeviceInfo;
import melnelin.DialogHelper;
import melnelin.ErrorReporter;
import melnelin.GcmPushSubscriber;
import melnelin.HideProgressTask2;
import melnelin.HttpUtils;
import melnelin.InAppNotifier;
import melnelin.LandingStartTask;
import melnelin.LandingUpdateListener;
import melnelin.LocationServiceStarter;
import melnelin.MultiStepPaymentsUpdateTask;
import melnelin.NumberUtils;
import melnelin.OnCompleteListener;
import melnelin.OptionsMenuUpdateListener;
import melnelin.AuthErrorUpdateListener;
import melnelin.PendingDialogsTask;
import melnelin.PopupShowTask;
import melnelin.ProfileUpdateListener2;
import melnelin.ProgressDialogBuilder;
import melnelin.ProgressDialogStarter;
import melnelin.PullHeaderTransformer;
import melnelin.PullReadyCheck;
import melnelin.PullToRefreshAttacher;
import melnelin.PullToRefreshBuilder;
import melnelin.PullToRefreshOptions;
import melnelin.PushReceiver;
import melnelin.ReloadCallback;
import melnelin.RequestBatcher;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.SessionTimeout;
import melnelin.ActionBarConfig;
import melnelin.ToolbarDecorator;
import melnelin.MelneLinLog;
import melnelin.UiUtils;
import melnelin.UpdateFailedListener;
import melnelin.UpdateManager;
import melnelin.UpdateSubscriber;
import melnelin.UpdateTerminalParamsHandler;
import melnelin.WirelessSettingsAction;
import melnelin.YesNoDialogListener;
import melnelin.StatusBarTint;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class MelneLinActivity extends MelnelinServiceActivity implements DialogInterface.OnClickListener,
        YesNoDialogListener, PushReceiver, SearchView.OnQueryTextListener {

    private static final String logTag = MelneLinActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult in redirectToLoginScreen; onActivityResult
     * compares against it to handle the login screen's answer.
     */
    private static final int loginRequestCode = NumberUtils.nextId();

    /**
     * Dialog ids that onClick, onYesClicked and onNoClicked compare against to pick the action for
     * the dialog that answered.
     */
    public static final int DIALOG_ID_AUTHORIZATION_FAILED = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_LOGOUT = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_USER_BLOCKED = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_USER_MIGRATION = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_UPDATE_REQUIRED = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_REPORT_SUPPORT_SEND = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_WRONG_LANGUAGE = DialogHelper.nextRequestCode();
    /**
     * Consulted only while the login gate is active (doNotRedirectToLogin returns false);
     * needsRelogin treats an expired session as a reason to log in again.
     */
    public final SessionTimeout sessionMonitor = new SessionTimeout(this);
    /**
     * Set to BACK by setActionBarTitle; nothing in this class reads it.
     */
    protected ActionBarIconType actionBarIconType;

    private final RequestBatcher requestUtils = new RequestBatcher();
    private final UpdateTerminalParamsHandler requestListener = new UpdateTerminalParamsHandler(this, null);
    private final LocationServiceStarter resumeTaskHelper = new LocationServiceStarter(this);

    /**
     * Subscribers added through addUpdateListener. Each is registered with the application once,
     * marked ready in onResume and not ready in onPause, and unregistered in onDestroy.
     */
    private final ConcurrentLinkedQueue<UpdateSubscriber> updateListeners = new ConcurrentLinkedQueue<>();
    /**
     * Work that must wait for app init. runPostInitTasks runs it in insertion order and clears it,
     * and onInitFinished calls that only the first time it finds no relogin needed.
     */
    private final List<Runnable> postInitTasks = Collections.synchronizedList(new ArrayList<Runnable>());
    /**
     * Dialog work queued by showDialogFragmentDelayed while the activity is not resumed;
     * onResumeFragments drains it.
     */
    private final List<Runnable> pendingDialogTasks = Collections.synchronizedList(new ArrayList<Runnable>());

    private PullToRefreshLayout pullToRefreshLayout = null;
    private View pullViewPoint = null;
    /**
     * Makes initPullToRefresh act only on the first setContentView call, whichever overload is
     * used.
     */
    private boolean viewsInitialized = false;
    private PopupWindow progressOverlay = null;
    private TextView loadingMessageView = null;
    private boolean postInitDone = false;
    private boolean memoryLow = false;
    /**
     * True from onResumeFragments until onPause, so dialog work runs only while fragments are
     * resumed.
     */
    private boolean resumed;

    /**
     * Last auth dialog requested through setAuthDialogType; onClick resets it to None once an auth
     * dialog answers.
     */
    private AuthDialogType authDialogType = AuthDialogType.None;

    /**
     * Title requested before the action bar existed; onPostCreate applies it. It is not cleared
     * afterwards.
     */
    private String pendingTitle;
    /**
     * Colour for the title span; null means the app_text_primary colour.
     */
    private Integer actionBarTitleColor;

    private ActionBarConfig pendingActionBarConfig;
    private MenuItem noConnectionMenuItem;

    /**
     * Soft input mode saved by setSoftInputMode; -1 means nothing is saved.
     */
    private int savedSoftInputMode = -1;

    protected final Handler handler = new Handler();
    private final GcmPushSubscriber lifecycleHelper = new GcmPushSubscriber(this);
    private ActionBarSearchViewController searchViewController = new ActionBarSearchViewController(this);

    /**
     * Mirror of the value passed to setResult, kept so navigateBack can copy it into the parent
     * intent; setters and readers lock on this.
     */
    private int resultCode = RESULT_CANCELED;
    private Intent resultData = null;

    /**
     * Result waiting for onLoggedIn. onActivityResult sets it, and onNewIntent can set the code
     * and data; onLoggedIn delivers it only when pendingRequestCode is set.
     */
    private Integer pendingRequestCode, pendingResultCode;
    private Intent pendingResultData;
    /**
     * True between onLoggedIn and the next onPause.
     */
    private boolean resumeLoggedIn;

    /**
     * Decorator made by createToolbarDecorator in onCreate and applied in onPostCreate; null skips
     * that step.
     */
    private ToolbarDecorator startupHelper;

    /**
     * Posted by hideActionBarProgress(long) and removed by showActionBarProgress, so a newer
     * progress state cancels a hide that is still waiting.
     */
    private final Runnable hideProgressRunnable = new HideProgressTask2(this);
    /**
     * Subscribers created once per activity, each bound to one UpdateKind and added to
     * updateListeners in onCreate.
     */
    private final UpdateSubscriber connectivityListener =
            new ConnectivityUpdateListener(this, UpdateKind.Connectivity);
    private final UpdateSubscriber reloadListener = new OptionsMenuUpdateListener(this, UpdateKind.Reload);
    private final UpdateSubscriber authErrorListener = new AuthErrorUpdateListener(this, UpdateKind.AuthError);
    private final UpdateSubscriber landingListener = new LandingUpdateListener(this, UpdateKind.Landing);
    private final UpdateSubscriber profileListener = new ProfileUpdateListener2(this, UpdateKind.Profile);
    private final UpdateSubscriber updateFailedListener = new UpdateFailedListener(this, UpdateKind.UpdateFailed);
    /**
     * Posted with a delay from onResumeFragments on some devices, otherwise run inline.
     */
    private final Runnable dialogTransactionRunner = new PendingDialogsTask(this);

    /**
     * Static accessors expose private fields and methods to code that only holds an activity
     * reference.
     */
    public static PopupWindow getProgressOverlay(final MelneLinActivity activity) {
        return activity.progressOverlay;
    }

    public static AuthDialogType setAuthDialogType(final MelneLinActivity activity, final AuthDialogType authDialogType) {
        activity.authDialogType = authDialogType;
        return authDialogType;
    }

    public static void showAuthDialog(final MelneLinActivity activity,
                                      final AuthDialogType authDialogType, final String errorMessage) {
        activity.showAuthDialogMessage(authDialogType, errorMessage);
    }

    public static MenuItem getNoConnectionMenuItem(final MelneLinActivity activity) {
        return activity.noConnectionMenuItem;
    }

    public static AuthDialogType getAuthDialogType(final MelneLinActivity activity) {
        return activity.authDialogType;
    }

    public static void openLanding(final MelneLinActivity activity) {
        activity.showLandingScreen();
    }

    public static UpdateSubscriber getProfileListener(final MelneLinActivity activity) {
        return activity.profileListener;
    }

    public RequestBatcher getRequestUtils() {
        return requestUtils;
    }

    /**
     * Asks the application to reload, the same call that onRefreshPressedFirstPart makes after
     * invalidating the cache.
     */
    public void reloadData() {
        MelneLinApplication.reloadOnPullToRefresh();
    }

    /**
     * Only ever turns refreshing off. A false argument does nothing and cannot switch refreshing
     * on.
     */
    public void resetRefreshing(final boolean refreshing) {
        if (refreshing) {
            setRefreshing(false);
        }
    }

    /**
     * Fragments are resumed by this point, so queued dialog work can commit. If
     * DeviceInfo.isLenovoK900 reports true, the drain is posted 500 ms later on the handler, which
     * onDestroy clears.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;

        if (!CollectionUtils.isEmpty(pendingDialogTasks)) {
            if (DeviceInfo.isLenovoK900()) {
                handler.postDelayed(dialogTransactionRunner, 500);
            } else {
                dialogTransactionRunner.run();
            }
        }
    }

    /**
     * Reports a synthetic exception carrying the message, except on dev builds. It then shows the
     * generic error dialog, whose callback is an ActivityFinishAction for this activity.
     */
    public void showUnknownError(final String errorMessage) {
        if (!MelneLinApplication.isDevBuild()) ErrorReporter.report(new Exception(errorMessage));
        DialogHelper.showErrorDialogResWithCallback(this, R.string.unknown_error, new ActivityFinishAction(this));
    }

    /**
     * Runs the action now if resumed; otherwise queues it once, using contains and therefore
     * equals, so a queued action is not repeated when passed again.
     */
    public void showDialogFragmentDelayed(final Runnable action) {
        if (resumed) {
            action.run();
        } else {
            if (!pendingDialogTasks.contains(action)) {
                pendingDialogTasks.add(action);
            }
        }
    }

    /**
     * Runs queued dialog work in the order it was added, then empties the queue so nothing runs
     * twice.
     */
    public void runPendingDialogTransactions() {
        for (final Runnable task : pendingDialogTasks) {
            task.run();
        }

        pendingDialogTasks.clear();
    }

    public void addPostInitTask(final Runnable task) {
        if (!postInitTasks.contains(task)) {
            postInitTasks.add(task);
        }
    }

    /**
     * Runs every post-init task in insertion order and then clears the list; a task added
     * afterwards waits for another call.
     */
    public void runPostInitTasks() {
        for (final Runnable task : postInitTasks) {
            task.run();
        }

        postInitTasks.clear();
    }

    /**
     * Shows the loading overlay only if the service is not already Running, so resuming into a
     * live app shows no overlay.
     */
    @Override
    public void onInitStarted() {
        super.onInitStarted();
        if (MelnelinService.getAppState() != MelnelinService.AppState.Running) {
            showProgressOverlay(getString(R.string.login_loading_message));
        }
    }

    /**
     * Two outcomes. If a relogin is needed and the screen came from a push while logged out, it
     * goes to the splash screen and finishes; otherwise it opens login only when some activity is
     * resumed. With no relogin, the first call runs the post-init tasks (among them
     * onCreateAfterInit), then onLoggedIn, then hides the overlay; the relogin paths leave the
     * overlay up.
     */
    @Override
    public void onInitFinished() {
        super.onInitFinished();

        if (needsRelogin()) {
            if (getIntent().getBooleanExtra("FROM_PUSH", false)
                    && !MelneLinApplication.getPreferencesManager().isLoggedIn()) {
                UiUtils.startActivityWithExtras(this, SplashScreenActivity.class);
                finish();
            } else if (MelneLinApplication.isActivityResumed()) {
                redirectToLoginScreen();
            }
        } else {
            if (!postInitDone) {
                postInitDone = true;
                runPostInitTasks();
            }

            onLoggedIn();

            dismissProgressOverlayWithText();
        }
    }

    /**
     * Each progress message replaces the overlay text, creating and showing the overlay if it is
     * not there yet.
     */
    @Override
    public void onInitProgress(final String info) {
        super.onInitProgress(info);
        showProgressOverlay(info);
    }

    @Override
    public void doLogout(final boolean fullLogout) {
        super.doLogout(fullLogout);
        // Restarts the application after the service-level logout; fullLogout is passed through
        // unchanged.
        MelneLinApplication.restart(this, fullLogout);
    }

    /**
     * Order matters: the decorator exists before onPostCreate uses it, and subscribers are
     * registered before init callbacks can post updates.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startupHelper = createToolbarDecorator();

        addUpdateListener(reloadListener);
        addUpdateListener(connectivityListener);
        addUpdateListener(authErrorListener);
        addUpdateListener(landingListener);
        addUpdateListener(profileListener);
        addUpdateListener(updateFailedListener);

        // A launch from the recent-tasks list clears the push notifications through
        // GcmIntentService.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            GcmIntentService.cancelNotifications(this);
        }

        lifecycleHelper.subscribe();

        StatusBarTint tintHelper = new StatusBarTint(this);
        tintHelper.setStatusBarEnabled(true);
        tintHelper.setStatusBarColor(getResources().getColor(R.color.black_25));

        // The anonymous Runnable is a new object on every onCreate, so the contains check in
        // addPostInitTask never drops it.
        if (!onCreateBeforeCheckInit(savedInstanceState)) {
            addPostInitTask(new Runnable() {
                @Override
                public void run() {
                    onCreateAfterInit(savedInstanceState);
                }
            });
        }
    }

    /**
     * The part of onCreate that needs no loaded app data, such as setting the layout. Returns true
     * when the screen is already done (for example finishing), so onCreateAfterInit is not run.
     */
    protected boolean onCreateBeforeCheckInit(final Bundle savedInstanceState) {
        return false;
    }

    /**
     * The part of onCreate that needs the app's data; it runs with the post-init tasks, once the
     * service reports that init has finished.
     */
    protected void onCreateAfterInit(final Bundle savedInstanceState) {
    }

    /**
     * By this point the content view and action bar are set up, so a title or config that came too
     * early is applied here. The config is cleared once used; the title is kept.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (startupHelper != null) {
            startupHelper.applyLayout();
        }

        if (!TextUtils.isEmpty(pendingTitle)) {
            setActionBarTitle(pendingTitle);
        }

        if (pendingActionBarConfig != null) {
            setupActionBar(pendingActionBarConfig);
            pendingActionBarConfig = null;
        }
    }

    /**
     * Subclasses override this to use a different decorator or return null to skip applyLayout.
     */
    protected ToolbarDecorator createToolbarDecorator() {
        return new ToolbarDecorator(this, 0);
    }

    /**
     * The decorator made by createToolbarDecorator in onCreate, or null when the screen has none.
     */
    public ToolbarDecorator getContentInjector() {
        return startupHelper;
    }

    /**
     * Like the title, a config that arrives before the action bar exists is kept and applied in
     * onPostCreate.
     */
    public void setupActionBar(final ActionBarConfig actionBarConfig) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            pendingActionBarConfig = actionBarConfig;
        } else {
            actionBarConfig.apply(actionBar);
        }
    }

    public void setActionBarTitleResId(final int titleStringResId) {
        setActionBarTitle(getString(titleStringResId));
    }

    /**
     * Without an action bar the title is only stored for onPostCreate. Otherwise it sets the back
     * indicator, the spacer icon and home-as-up, and falls back to app_name for a null title. It
     * covers the whole string with the light typeface and colour spans; for "Pay" both spans run
     * from 0 to 3.
     */
    public void setActionBarTitle(final String title) {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            pendingTitle = title;
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.action_bar_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(R.drawable.action_bar_title_empty_space);
            actionBar.setHomeButtonEnabled(true);

            final String hardcodedTitle = title == null ? getString(R.string.app_name) : title;
            final SpannableString spanTitle = new SpannableString(hardcodedTitle);
            final Typeface typeface = MelneLinApplication.getTypefacesHolder().getTypeface(getString(R.string.proxima_light));

            spanTitle.setSpan(new CustomTypefaceSpan(typeface), 0, hardcodedTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final int titleColor = actionBarTitleColor == null ? getResources().getColor(R.color.app_text_primary) : actionBarTitleColor;
            spanTitle.setSpan(new ForegroundColorSpan(titleColor),
                    0, hardcodedTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionBar.setTitle(spanTitle);
            actionBar.setDisplayShowTitleEnabled(true);

            actionBarIconType = ActionBarIconType.BACK;
        }
    }

    /**
     * The title with the back icon (home as up), as setActionBarTitle shows it.
     */
    public void setupActionBarWithIconBack(final String title) {
        setActionBarTitle(title);
    }

    /**
     * The same on the given action bar background colour, with the title in titleColor; later
     * titles of the screen keep that colour.
     */
    public void setupActionBarWithIconBack(final String title, final int backgroundColor, final int titleColor) {
        // Stored before the title is built so the span set in setActionBarTitle picks up this
        // colour.
        actionBarTitleColor = titleColor;
        setupActionBar(new ActionBarConfig() {
            @Override
            public void apply(final ActionBar actionBar) {
                actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
        });
        setupActionBarWithIconBack(title);
    }

    /**
     * Clears the fragment back stack, then goes through onBackPressed, which respects
     * isBackBlocked and pops again (a no-op on an empty stack) before navigateBack.
     */
    protected void navigateUp() {
        popBackStack();
        onBackPressed();
    }

    /**
     * Records the global refresh analytics event; onReloadAnything calls it after the app-wide
     * reload.
     */
    protected void onRefreshPressed() {
        trackEvent(R.string.analytics_group_home, R.string.analytics_event_global_refresh);
    }

    /**
     * Returning false turns off start/stop tracking and every trackEvent call for the screen.
     */
    protected boolean shouldTrackActivity() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (shouldTrackActivity()) {
            MelneLinApplication.trackActivityStart(this);
        }
    }

    /**
     * The extras are passed to the application's UX tracker unchanged.
     */
    public void trackEvent(final int categoryResId, final int actionResId, final Object... extras) {
        if (shouldTrackActivity()) {
            MelneLinApplication.trackUXEventWithGroup(categoryResId, actionResId, extras);
        }
    }

    /**
     * Each setContentView overload calls initPullToRefresh, so pull-to-refresh is wired whichever
     * overload a screen uses, and only once.
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        initPullToRefresh();
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initPullToRefresh();
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        initPullToRefresh();
    }

    /**
     * Pull-to-refresh is attached only when the layout has a ptr_view_point view; screens without
     * one get no attacher, and setRefreshing becomes a no-op.
     */
    private void initPullToRefresh() {
        if (viewsInitialized) {
            return;
        }

        viewsInitialized = true;
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        pullViewPoint = findViewById(R.id.ptr_view_point);

        if (pullViewPoint != null) {
            createPullToRefreshAttacher().attachTo(pullToRefreshLayout);
        }
    }

    /**
     * Builds the attacher with ReloadCallback as the refresh listener and PullReadyCheck for
     * ViewGroup children. The header transformer comes from createHeaderTransform, which
     * subclasses can replace.
     */
    protected PullToRefreshAttacher createPullToRefreshAttacher() {
        return PullToRefreshBuilder.from(this)
                .setRefreshListener(new ReloadCallback(this))
                .setReadyCheck(ViewGroup.class, new PullReadyCheck(this))
                .attach(PullToRefreshOptions.defaults()
                        .headerTransformer(createHeaderTransform())
                        .build());
    }

    /**
     * Defaults to true; subclasses may override it. Nothing in this class calls it.
     */
    public boolean isReadyForPull() {
        return true;
    }

    /**
     * Wraps the layout's ptr_header view; if the layout has none, the adjuster receives null.
     */
    protected PullHeaderTransformer createHeaderTransform() {
        return new ContentHeightAdjuster(findViewById(R.id.ptr_header));
    }

    /**
     * Guarded by pullViewPoint, the same view that decided whether pull-to-refresh was attached.
     */
    protected void setRefreshing(final boolean refreshing) {
        if (pullViewPoint != null) {
            pullToRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void setNoConnectionItemVisible(final boolean visible) {
        if (noConnectionMenuItem != null) {
            noConnectionMenuItem.setVisible(visible);
        }
    }

    /**
     * Runs after a successful init: it shows any pending landing and restarts the session timer
     * when the gate is active. It delivers a pending activity result once and clears the request
     * and result codes, so a later onActivityResult can store a fresh result code;
     * pendingResultData is not cleared.
     */
    protected void onLoggedIn() {
        resumeLoggedIn = true;
        showLandingScreen();

        if (isLoginGateActive()) {
            sessionMonitor.onResume();
        }

        if (pendingRequestCode != null) {
            onPendingActivityResult(pendingRequestCode, pendingResultCode, pendingResultData);
            pendingRequestCode = null;
            pendingResultCode = null;
        }
    }

    public boolean isResumeLoggedIn() {
        return resumeLoggedIn;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tells the application an activity is resumed; showLandingScreen and onInitFinished check
        // that state.
        MelneLinApplication.onActivityResume();

        if (isLoginGateActive()) {
            sessionMonitor.restoreLastActive();
        }

        // Sends requests queued while paused; onPause cancels pending ones through the same
        // batcher.
        requestUtils.flushPending();

        lifecycleHelper.resume();

        for (final UpdateSubscriber listener : updateListeners) {
            listener.setReady(true);
        }

        // Refreshes the action bar progress now, because updates that arrived while paused found
        // the subscribers not ready.
        updateActionBarProgress();

        // Starts the location service only when LocationServiceStarter reports that the daily
        // update is due.
        if (resumeTaskHelper.isDailyUpdateDue()) {
            resumeTaskHelper.startLocationService();
        }
    }

    /**
     * A listener already in the queue is neither added nor registered again, so each subscriber is
     * registered with the application once.
     */
    public void addUpdateListener(final UpdateSubscriber listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
            MelneLinApplication.registerUpdateListener(listener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (shouldTrackActivity()) {
            MelneLinApplication.trackActivityStop(this);
        }
    }

    /**
     * Mirrors onResume. resumed turns false, so later dialog work is queued; pending requests are
     * cancelled; subscribers stop being ready; and the action bar progress is hidden, which also
     * posts ReloadFinished.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        resumeLoggedIn = false;

        MelneLinApplication.onActivityPause();

        if (isLoginGateActive()) {
            sessionMonitor.onPause();
        }

        requestUtils.cancelPending();

        lifecycleHelper.pause();

        // Remove in-app notifications after leaving the current activity
        InAppNotifier.getInstance().hide();

        hideKeyboard();

        for (final UpdateSubscriber listener : updateListeners) {
            listener.setReady(false);
        }

        hideActionBarProgress();
    }

    @Override
    protected void onDestroy() {
        // Removes every handler callback first, so a delayed hide or dialog drain cannot run after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        dismissProgressOverlay();
        lifecycleHelper.unsubscribe();

        for (final UpdateSubscriber listener : updateListeners) {
            MelneLinApplication.unregisterUpdateListener(listener);
        }

        super.onDestroy();
    }

    /**
     * Forwards two flags from this activity's own intent to the login intent; the third argument
     * is false. onActivityResult handles the answer under loginRequestCode.
     */
    public void redirectToLoginScreen() {
        startActivityForResult(LoginActivity.getStartIntent(this,
                        getIntent().getBooleanExtra("EXTRA_FORCE_INPUT_NUMBER", false),
                        getIntent().getBooleanExtra("PROGRESS_AS_ON_LAST_WELCOME_SCREEN", false),
                        false),
                loginRequestCode);
    }

    protected boolean isReloginNeeded() {
        return needsRelogin();
    }

    /**
     * Example: with the gate active and the session expired, isRunning is set to false and the
     * method returns true. With doNotRedirectToLogin returning true it returns false and leaves
     * isRunning alone.
     */
    private boolean needsRelogin() {
        boolean relogin = false;

        // The login gate applies only while doNotRedirectToLogin returns false. An expired session
        // forces UpdateManager.isRunning off, which always triggers a relogin.
        if (!doNotRedirectToLogin()) {
            if (sessionMonitor.isExpired()) {
                UpdateManager.isRunning.set(false);
            }

            if (!UpdateManager.isRunning.get()) {
                MelneLinLog.logDebug(logTag, "Re logging from loginGate");
                relogin = true;
            }
        }

        return relogin;
    }

    /**
     * @return <code>false</code> if it's needed to observe the login gate
     * @see <code>redirectToLoginScreen()</code>
     */
    protected boolean doNotRedirectToLogin() {
        return false;
    }

    private boolean isLoginGateActive() {
        return !doNotRedirectToLogin();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Puts a fixed key and value into the bundle before the superclass saves it; nothing in
        // this class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    public void showModalProgressDialog() {
        showModalProgressDialog(false);
    }

    /**
     * With duplicate false an open progress dialog is left as is; with true the open one is
     * dismissed and a new non-cancelable one is shown.
     */
    public void showModalProgressDialog(final boolean duplicate) {
        runProgressDialog(new ProgressDialogBuilder(this)
                .setTitleRes(R.string.progress_dialog_title)
                .setCancelable(false)
                .setCallback(null), duplicate);
    }

    /**
     * Cancelable variant that never replaces a dialog already showing.
     */
    public void showProgressDialog() {
        runProgressDialog(new ProgressDialogBuilder(this)
                .setTitleRes(R.string.progress_dialog_title)
                .setCancelable(true)
                .setCallback(null), false);
    }

    /**
     * Any exception while checking or showing the dialog is only logged at debug level, so a
     * failed show does not stop the caller.
     */
    private void runProgressDialog(final ProgressDialogStarter builder, final boolean duplicate) {
        try {
            if (ProgressDialogFragment.isShowing(this)) {
                if (!duplicate) {
                    return;
                }

                ProgressDialogFragment.dismissDialog(this);
            }

            builder.show();
        } catch (Exception e) {
            MelneLinLog.logDebug(logTag, "Progress dialog canceled", e);
        }
    }

    public void hideProgressDialog() {
        ProgressDialogFragment.dismissDialog(this);
    }

    /**
     * The request code is always overwritten, but the result code and data are kept only if none
     * is pending. For example, after RESULT_OK is stored, a second result with RESULT_CANCELED
     * changes only the request code until onLoggedIn clears the code. For the login request,
     * RESULT_OK clears notifications, RESULT_FIRST_USER finishes this screen and any other code
     * exits the application.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pendingRequestCode = requestCode;

        if (pendingResultCode == null) {
            pendingResultCode = resultCode;
            pendingResultData = data;
        }

        UiUtils.deliverActivityResult(this, requestCode, resultCode, data);

        if (requestCode == loginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                GcmIntentService.cancelNotifications(this);
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                finish();
            } else {
                MelneLinApplication.exitApplication(this, false);
            }
        }
    }

    /**
     * Picks up the result extras that putActivityResult put into the intent when a child navigated
     * up to this screen. It removes them so the same intent does not deliver them twice. The
     * request code is not set here.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra("ACTIVITY_RESULT_CODE")) {
            pendingResultCode = intent.getIntExtra("ACTIVITY_RESULT_CODE", RESULT_CANCELED);
            intent.removeExtra("ACTIVITY_RESULT_CODE");
            pendingResultData = intent.getParcelableExtra("ACTIVITY_RESULT_DATA");
            intent.removeExtra("ACTIVITY_RESULT_DATA");
        }
    }

    /**
     * This method should be overridden to prohibit back navigation in certain Activities.
     *
     * @return <code>true</code>, if back navigation is forbidden for this activity; <code>false</code> otherwise
     */
    protected boolean isBackBlocked() {
        return false;
    }

    /**
     * Home runs navigateUp and the no-connection item opens the network dialog; both count as
     * handled, and every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                break;

            case R.id.menu_view_no_connection:
                showNoNetworkDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * When back is not blocked, it hides the keyboard and the progress dialog and empties the
     * fragment back stack before leaving through navigateBack.
     */
    @Override
    public void onBackPressed() {
        if (isBackBlocked()) {
            return;
        }

        UiUtils.hideSoftInput(this);
        hideProgressDialog();
        popBackStack();

        navigateBack(true);
    }

    /**
     * Saves the mode in effect before each change. Example: with mode A, set B then C; the saved
     * mode is B, so restore returns to B, not A.
     */
    public void setSoftInputMode(final int mode) {
        savedSoftInputMode = getWindow().getAttributes().softInputMode;
        getWindow().setSoftInputMode(mode);
    }

    /**
     * Restores only once; the saved mode then goes back to -1, so a second call does nothing.
     */
    public void restoreSoftInputMode() {
        if (savedSoftInputMode >= 0) {
            getWindow().setSoftInputMode(savedSoftInputMode);
            savedSoftInputMode = -1;
        }
    }

    public void hideKeyboard() {
        UiUtils.hideSoftInput(this);
    }

    protected boolean isUpNavigationDisabled() {
        return false;
    }

    /**
     * With no parent, or with up navigation disabled, it uses the platform back; an exception
     * there is reported except on dev builds. Otherwise the current result goes into the parent
     * intent, and the parent starts either as a rebuilt task stack or directly while this screen
     * finishes. This class always passes true.
     */
    private void navigateBack(final boolean useSuperBack) {
        final Intent parent = NavUtils.getParentActivityIntent(this);

        if (parent == null || isUpNavigationDisabled()) {
            if (useSuperBack) {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    if (!MelneLinApplication.isDevBuild()) {
                        ErrorReporter.report(e);
                    }
                }
            } else {
                finish();
            }
        } else {
            putActivityResult(parent);

            if (NavUtils.shouldUpRecreateTask(this, parent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(parent)
                        .startActivities();
            } else {
                UiUtils.startAndFinish(this, parent);
            }
        }
    }

    /**
     * Reads the code and data under the same lock the setters use, so the parent receives a
     * matching pair.
     */
    private void putActivityResult(final Intent intent) {
        synchronized (this) {
            intent.putExtra("ACTIVITY_RESULT_CODE", resultCode);
            intent.putExtra("ACTIVITY_RESULT_DATA", resultData);
        }
    }

    /**
     * Clears any earlier data, so the parent later receives this code with null data.
     */
    public void setResultCode(final int resultCode) {
        synchronized (this) {
            this.resultCode = resultCode;
            this.resultData = null;
        }

        setResult(resultCode);
    }

    public void setResultCodeAndData(final int resultCode, final Intent data) {
        synchronized (this) {
            this.resultCode = resultCode;
            this.resultData = data;
        }

        setResult(resultCode, data);
    }

    /**
     * Hook called from onLoggedIn with a result held back until login had completed; it does
     * nothing by default.
     */
    protected void onPendingActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    public void executeRequest(final Request request, final RequestListener listener, final boolean silent) {
        request.setSilent(silent);
        executeRequest(request, listener);
    }

    /**
     * A null request is ignored. A request that needs progress opens the cancelable progress
     * dialog before it is queued in the batcher.
     */
    public void executeRequest(final Request request, final RequestListener listener) {
        if (request != null) {
            if (request.needsProgress()) {
                showProgressDialog();
            }

            requestUtils.enqueue(request, listener);
        }
    }

    /**
     * A support-send confirmation opens the support conversation with the parcelled payment info.
     * A wrong-language confirmation saves the server's language and restarts without a full
     * logout. Null extras do nothing.
     */
    @Override
    public void onYesClicked(final int requestCode, final String tag, final Bundle extras) {
        if (requestCode == DIALOG_ID_REPORT_SUPPORT_SEND && extras != null) {
            final SupportPaymentInfo settings = extras.getParcelable("BUNDLE_SUPPORT_PAYMENT_INFO");
            SupportConversationActivity.startActivity(this, settings);
        } else if (requestCode == MelneLinActivity.DIALOG_ID_WRONG_LANGUAGE && extras != null) {
            final PrefsLanguage serverLang = PrefsLanguage.fromLangCode(extras.getString("BUNDLE_EXTRA_SERVER_LANG_CODE"));
            LanguageManager.getInstance().saveLanguage(serverLang);
            MelneLinApplication.restart(this, false);
        }
    }

    /**
     * Declining the server language sends the client language back through changeLanguage with
     * locallyChanged false.
     */
    @Override
    public void onNoClicked(final int requestCode, final Bundle extras) {
        if (requestCode == MelneLinActivity.DIALOG_ID_WRONG_LANGUAGE && extras != null) {
            final String clientLang = extras.getString("BUNDLE_EXTRA_CLIENT_LANG_CODE");
            changeLanguage(clientLang, false);
        }
    }

    /**
     * Sends the language as a terminal-params request with the flag attached, silently, with
     * UpdateTerminalParamsHandler as the listener.
     */
    public void changeLanguage(final String langCode, final boolean locallyChanged) {
        final Bundle extras = new Bundle();
        extras.putString("language", langCode);
        final Request request = RequestFactory.terminalParamsRequest(extras);
        request.put("BUNDLE_EXTRA_LANG_SEND_AND_RESTART", locallyChanged);
        executeRequest(request, requestListener, true);
    }

    private boolean isActionBarShowing() {
        final ActionBar actionBar = getSupportActionBar();
        return actionBar != null && actionBar.isShowing();
    }

    /**
     * Skips menu setup when isDead reports true but still returns true. Search is wired only when
     * isSearchEnabled says so.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (!isDead()) {
            super.onCreateOptionsMenu(menu);
            getMenuInflater().inflate(R.menu.menu, menu);

            setupMenuItems(menu);

            if (isSearchEnabled()) {
                searchViewController.init(menu, this);
            }
        }

        return true;
    }

    public void resetSearch() {
        searchViewController.reset();
    }

    public ActionBarSearchViewController getSearchViewController() {
        return searchViewController;
    }

    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        return false;
    }

    /**
     * Captures the no-connection item, hides it, then recomputes progress so the item matches the
     * current network state.
     */
    protected void setupMenuItems(final Menu menu) {
        noConnectionMenuItem = menu.findItem(R.id.menu_view_no_connection);
        setNoConnectionItemVisible(false);
        updateActionBarProgress();
    }

    /**
     * Does nothing without a visible action bar. Example: updating with no network shows the
     * no-network item, because the first branch needs a network. Updating with a network shows
     * progress, and any other state hides the progress after 500 ms.
     */
    public void updateActionBarProgress() {
        if (isActionBarShowing() && !isDead()) {
            final boolean noNetworkAvailable = MelneLinApplication.isNoNetworkAvailable();

            if (MelneLinApplication.isUpdating() && !noNetworkAvailable) {
                showActionBarProgress();
            } else if (noNetworkAvailable) {
                showActionBarNoNetwork();
            } else {
                hideActionBarProgress(500L);
            }
        }
    }

    /**
     * Cancels any pending delayed hide so it cannot switch refreshing off after progress restarts.
     */
    public void showActionBarProgress() {
        handler.removeCallbacks(hideProgressRunnable);
        setNoConnectionItemVisible(false);
        setRefreshing(true);
    }

    /**
     * Every call, including the one from onPause, posts ReloadFinished to the application.
     */
    public void hideActionBarProgress() {
        setNoConnectionItemVisible(false);
        MelneLinApplication.notifyUpdate(UpdateKind.ReloadFinished);
        setRefreshing(false);
    }

    public void hideActionBarProgress(final long delay) {
        handler.postDelayed(hideProgressRunnable, delay);
    }

    public void showActionBarNoNetwork() {
        setNoConnectionItemVisible(true);
        setRefreshing(false);
    }

    /**
     * Final so that the cache invalidation and reload always run before the screen's own refresh
     * handling.
     */
    public final void onReloadAnything() {
        onRefreshPressedFirstPart();
        onRefreshPressed();
    }

    /**
     * The app-wide part of a pull-to-refresh, run before the screen's own onRefreshPressed.
     */
    protected void onRefreshPressedFirstPart() {
        MelneLinApplication.invalidateCache();
        MelneLinApplication.reloadOnPullToRefresh();
    }

    /**
     * Default of false; subclasses may override it.
     */
    public boolean handleWebRedirectError(final String redirectUri) {
        return false;
    }

    /**
     * A non-empty errorMsg replaces the type's default message. The dialog id comes from the type,
     * so onClick can match it.
     */
    private void showAuthDialogMessage(final AuthDialogType authDialogType, final String errorMsg) {
        final String title = getString(authDialogType.getTitle());
        final String message = TextUtils.isEmpty(errorMsg) ? getString(authDialogType.getMessage()) : errorMsg;
        final String buttonText = getString(authDialogType.getButton());

        DialogHelper.showInfoDialogStrings(this, authDialogType.getDialogId(), title, message, buttonText);
    }

    /**
     * The second argument is matched against this class's dialog ids. Any auth dialog id first
     * resets authDialogType. A blocked user gets a full logout only while UpdateManager.isRunning
     * is true.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        if (AuthDialogType.isAuthDialogId(i)) {
            authDialogType = AuthDialogType.None;
        }

        if (i == DIALOG_ID_AUTHORIZATION_FAILED || i == DIALOG_ID_LOGOUT) {
            performLogout();
        } else if (i == DIALOG_ID_USER_BLOCKED && UpdateManager.isRunning.get()) {
            doLogout(true);
        } else if (i == DIALOG_ID_UPDATE_REQUIRED) {
            MelneLinApplication.forceUpdate(this);
        } else if (i == DIALOG_ID_USER_MIGRATION) {
            MelneLinApplication.migrate(this);
        }
    }

    /**
     * The progress dialog is hidden first. Example: -4 opens the no-network dialog and returns,
     * while -3 and -2 pick the SSL and peer messages. A 404 counts as a client error and shows the
     * bad-request message with noCallback. A code HttpUtils counts as a server error shows the
     * yes/no dialog with yesCallback instead.
     */
    public void showErrorDialog(final int statusCode, final OnCompleteListener yesCallback,
                                final OnCompleteListener noCallback) {
        int errorMessage = R.string.processing_common_connection;
        hideProgressDialog();

        switch (statusCode) {
            case -4:
                showNoNetworkDialog();
                return;

            case -3:
                errorMessage = R.string.processing_ssl_connection;
                break;

            case -2:
                errorMessage = R.string.processing_peer_connection;
                break;

            case -1:
                break;

            default:
                if (HttpUtils.isClientError(statusCode)) {
                    errorMessage = R.string.processing_bad_request;
                }
                break;
        }

        if (HttpUtils.isServerError(statusCode)) {
            DialogHelper.showErrorYesNoDialogDefault(this,
                    R.string.processing_server_internal, R.string.dialog_ok_button, R.string.cancel,
                    yesCallback, true);
        } else {
            DialogHelper.showErrorDialogResWithCallback(this, errorMessage, noCallback);
        }
    }

    /**
     * WirelessSettingsAction is passed as the dialog's callback.
     */
    public void showNoNetworkDialog() {
        DialogHelper.showErrorYesNoDialogDefault(this, R.string.no_internet_connection_error,
                R.string.no_internet_connection_error_pref, R.string.dialog_ok_button,
                new WirelessSettingsAction(this), true);
    }

    public void showProgressLayoutWithText(final String text) {
        //Should be overriden in descendants
    }

    /**
     * Pops every fragment back-stack entry at once, not just the top one.
     */
    public void popBackStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Each user touch feeds the session timer while the login gate is active.
     */
    @Override
    public void onUserInteraction() {
        if (isLoginGateActive()) {
            sessionMonitor.onUserInteraction();
        }
    }

    /**
     * Shows the full-screen progress overlay with the given text, or updates the text of the one
     * showing.
     */
    protected void showProgressOverlayWithText(final String overlayText) {
        showProgressOverlay(overlayText);
    }

    /**
     * Hides the progress overlay; init calls this when it finishes, so a screen may keep the
     * overlay by overriding it.
     */
    protected void dismissProgressOverlayWithText() {
        dismissProgressOverlay();
    }

    /**
     * Nulls the window so the next showProgressOverlay inflates a new one.
     */
    private void dismissProgressOverlay() {
        if (progressOverlay != null) {
            progressOverlay.dismiss();
            progressOverlay = null;
        }
    }

    /**
     * Inflates the overlay once and afterwards only updates its text. Showing is posted to the
     * content view with PopupShowTask and is not done inline.
     */
    private void showProgressOverlay(final String overlayText) {
        if (progressOverlay == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            final View loadingMessageLayout = layoutInflater.inflate(R.layout.melnelin_progress_overlay, null);
            loadingMessageView = (TextView) loadingMessageLayout.findViewById(R.id.loading_message);

            if (loadingMessageView != null) {
                loadingMessageView.setText(overlayText);
            }

            progressOverlay = new PopupWindow(loadingMessageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            progressOverlay.setAnimationStyle(android.R.style.Animation_Dialog);
        } else if (loadingMessageView != null) {
            loadingMessageView.setText(overlayText);
        }

        if (!progressOverlay.isShowing()) {
            final View attachView = findViewById(android.R.id.content);
            attachView.post(new PopupShowTask(this, attachView));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        memoryLow = true;
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);

        // Only the highest trim level sets memoryLow; lower levels leave it unchanged.
        if (level >= TRIM_MEMORY_COMPLETE) {
            memoryLow = true;
        }
    }

    /**
     * Background pushes return false. In the foreground, a PUSH_ACTIVITY push with landing_id at
     * or above 0 gets a landing task; a missing id defaults to -1, so no task. Multi-step state
     * changes post MultiStepPaymentsUpdateTask to the main thread. Insurance pushes return before
     * any in-app notification is shown.
     */
    @Override
    public boolean onGcmPushReceive(final GcmActionType action, final JSONObject extras, final boolean isInBackground) {
        if (isInBackground) {
            return false;
        } else {
            LandingStartTask landingTask = null;

            if (action == GcmActionType.PUSH_ACTIVITY) {
                final long landingId = extras.optLong("landing_id", -1L);
                if (landingId >= 0L) {
                    landingTask = new LandingStartTask(this, landingId);
                }
            } else if (action == GcmActionType.MULTI_STEP_SRV_STATE_CHANGED) {
                UiUtils.postOnMainThread(new MultiStepPaymentsUpdateTask(this), true);
            } else if (action == GcmActionType.INSURANCE_SUCCESSFULLY_CREATED) {
                return true;
            }

            InAppNotifier.getInstance().showForPush(this, action, extras, landingTask);
        }

        return true;
    }

    /**
     * Starts the landing only while an app activity is resumed, clearing the stored info first so
     * it opens once; otherwise the info stays for a later call.
     */
    private void showLandingScreen() {
        final LandingInfo pendingLanding = MelneLinApplication.getLandingManager().getInfo();

        if (pendingLanding != null) {
            final Intent landing = new Intent(this, LandingActivity.class);
            landing.putExtra("LANDING_INFO", pendingLanding);

            if (MelneLinApplication.isActivityResumed()) {
                MelneLinApplication.getLandingManager().clearInfo();
                startActivity(landing);
            }
        }
    }

    enum ActionBarIconType {
        BACK,
        MENU
    }
}
