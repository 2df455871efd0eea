/*
 * Loads a landing description and shows it as a panel whose close and action handlers are supplied
 * by helper classes. The LANDING_ID extra builds a DataGetHelper that reads the database and sends
 * a LandingGet request. The LANDING_INFO extra renders the parcelled info at once. Having neither
 * extra shows the load error dialog. The static accessors at the end let those helpers read and
 * set landingInfo and trigger rendering, the error dialog, the landing request and closing. The
 * fields landingInfo and loadFailed decide in onResume whether a load is still due.
 */
package com.torrelio.ui.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.data.model.LandingType;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.guide.GuideType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

import melnelin.DialogHelper;
import melnelin.LandingBannerPanel;
import melnelin.LandingInfoLoaderCallback;
import melnelin.LandingLoadFailureCallback;
import melnelin.LandingPanel;
import melnelin.LandingWebPanel;
import melnelin.DeleteLandingTask;
import melnelin.OnCompleteListener;
import melnelin.OpenLandingUriRunnable;
import melnelin.RequestCallbackBase;
import melnelin.RequestFactory;
import melnelin.RetryClickListener;
import melnelin.SimRegistrationResolver;
import melnelin.UiUtils;

/**
 * Осуществляет загрузку и отображение информации для лендинга и выполняет действие в соответствие с ней.
 */

public class LandingActivity extends MelneLinActivity {

    private static final String logTag = LandingActivity.class.getSimpleName();
    private View progressView;
    private ViewGroup containerView;
    private LandingInfo landingInfo;
    /**
     * Stays -1 when the activity was started without LANDING_ID; the extra read also falls back to
     * -1.
     */
    private long landingId = -1;
    /**
     * Only the LANDING_ID path creates the helper, so every lifecycle method null-checks it.
     */
    private DataGetHelper<LandingInfo> dataHelper;
    /**
     * Set once the error dialog has been shown, so that onResume stops reloading after a failure.
     */
    private boolean loadFailed = false;
    /**
     * One instance is shared by the request callback and the error dialog.
     */
    private final OnCompleteListener retryListener = new LandingLoadFailureCallback(this);

    @Override
    protected boolean isBackBlocked() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        progressView = findViewById(R.id.landing_progress);
        containerView = (ViewGroup) findViewById(R.id.landing_container);

        // LANDING_ID is checked first, so it wins when both extras are present.
        if (getIntent().hasExtra("LANDING_ID")) {
            landingId = getIntent().getLongExtra("LANDING_ID", -1);

            LandingInfoLoaderCallback dataListener = new LandingInfoLoaderCallback(this);
            // Only builds the helper; the first load is started by onResume.
            dataHelper = new DataGetHelper<>(dataListener,
                new RequestCallbackBase(this, retryListener),
                RequestType.LandingGet,
                DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
        } else if (getIntent().hasExtra("LANDING_INFO")) {
            landingInfo = getIntent().getParcelableExtra("LANDING_INFO");
            // The landing is rendered straight away from the parcel, with no database or network
            // load.
            needsRelogin();
        } else {
            isLoginGateActive();
        }
    }

    @Override
    protected boolean doNotRedirectToLogin() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dataHelper != null) {
            dataHelper.resume();
        }

        // Reloads only while nothing is loaded and no failure was shown. For example, returning to
        // a rendered landing (landingInfo set) or to the error dialog (loadFailed true) does not
        // fetch again.
        if (dataHelper != null && (landingInfo == null && !loadFailed)) {
            isActionBarShowing();

            dataHelper.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dataHelper != null) {
            dataHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataHelper != null) {
            dataHelper.destroy();
        }
    }

    private void isActionBarShowing() {
        UiUtils.setVisible(progressView, true);
    }

    /**
     * Renders landingInfo. The old views are cleared first so that a second render replaces the
     * previous layout instead of stacking on it.
     */
    private void needsRelogin() {
        UiUtils.setVisible(progressView, false);

        if (containerView.getChildCount() > 0) {
            containerView.removeAllViews();
        }

        LandingType type = landingInfo.getType();
        // inflate with a non-null root attaches the layout and returns the root, so view is
        // containerView itself.
        View view = LayoutInflater.from(this).inflate(type.getLayoutId(), containerView);
        LandingPanel panel = null;

        // Only CUSTOM and HTML get a panel; any other type has its layout inflated but ends in the
        // error path.
        if (type == LandingType.CUSTOM) {
            panel = new LandingBannerPanel(this, view);
        } else if (type == LandingType.HTML) {
            panel = new LandingWebPanel(this, view);
        }

        if (panel != null) {
            panel.setLandingInfo(landingInfo);

            panel.setCloseListener(new RetryClickListener(this));
            panel.setAction(new OpenLandingUriRunnable(this, type));
        } else {
            isLoginGateActive(); /* убираем оверлей и показываем ошибку */
        }
    }

    /**
     * Sets loadFailed before showing the dialog so that the next onResume does not reload.
     */
    private void isLoginGateActive() {
        loadFailed = true;
        UiUtils.setVisible(progressView, false);
        DialogHelper.showErrorDialogResFull(this,
            R.string.landing_failed_load, retryListener, false);
    }

    private void dismissProgressOverlay() {
        // Marking the welcome as viewed and opening the home screen happen only when
        // FORWARD_TO_HOME_ON_CLOSE is true; finish runs in every case.
        if (getIntent().getBooleanExtra("FORWARD_TO_HOME_ON_CLOSE", false)) {
            markWelcomesAsViewed();
            UiUtils.startActivity(this, new Intent(this, HomePageActivityNew.class));
        }
        finish();
    }

    /**
     * Writes only while the welcome is not yet marked shown, and sets the WhatsNew guide as shown
     * in the same step.
     */
    public void markWelcomesAsViewed() {
        if (!MelneLinApplication.getPreferencesManager().isWelcomeShowed()) {
            MelneLinApplication.getPreferencesManager().setWelcomeShowed(true);
            MelneLinApplication.getPreferencesManager().setGuideShown(GuideType.WhatsNew, true);
        }
    }

    /**
     * Uses the id from landingInfo rather than the landingId field, which is still -1 on the
     * LANDING_INFO path. With a stored phone it queues a landing update request; otherwise it runs
     * a DeleteLandingTask for that id.
     */
    private void showLandingScreen() {
        long landingId = landingInfo.getId();

        if (SimRegistrationResolver.hasStoredPhone()) {
            Request landingRequest = RequestFactory.landingUpdateRequest(landingId);
            getRequestUtils().enqueue(landingRequest /* ничего обрабатывать не нужно */);
        } else {
            DeleteLandingTask task = new DeleteLandingTask(landingId);
            task.executeTask(new Void[0]);
        }
    }

    // Accessors for the loader callback, listeners and runnables in melnelin.

    public static String getLogTag() {
        return logTag;
    }

    public static long getLandingId(LandingActivity activity) {
        return activity.landingId;
    }

    public static LandingInfo getLandingInfo(LandingActivity activity) {
        return activity.landingInfo;
    }

    public static void setLandingInfo(LandingActivity activity, LandingInfo landingInfo) {
        activity.landingInfo = landingInfo;
    }

    public static void invokeRenderLanding(LandingActivity activity) {
        activity.needsRelogin();
    }

    public static void invokeShowError(LandingActivity activity) {
        activity.isLoginGateActive();
    }

    public static void requestLanding(LandingActivity activity) {
        activity.showLandingScreen();
    }

    public static void closeLanding(LandingActivity activity) {
        activity.dismissProgressOverlay();
    }
}
