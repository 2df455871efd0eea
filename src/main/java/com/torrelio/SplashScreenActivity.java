/*
 * Entry screen that spins a progress view while app initialisation runs. The start and end of that
 * work are handed to two runnables built around one SplashNavigationTask. From here the flow can
 * go to login and then to the home page, reopen the launch intent's data, or finish. A static
 * AtomicBoolean shared by every instance records an exit request. The exit extra, or a confirmed
 * back press, sets it, and onDestroy shuts the application down when it is set and then clears it.
 */
package com.torrelio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.gcm.GcmIntentService;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.welcome.WelcomeView;
import com.torrelio.ui.widgets.CircleImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.DialogHelper;
import com.bumptech.glide.Glide;
import melnelin.NumberUtils;
import melnelin.SplashNavigationTask;
import melnelin.SplashWelcomeHelper;
import melnelin.ToolbarDecorator;
import melnelin.UiUtils;

public class SplashScreenActivity extends MelneLinActivity {
    /**
     * Both request codes are taken once, when the class loads. onActivityResult and onYesClicked
     * match results against them.
     */
    private static final int loginRequestCode = NumberUtils.nextId();
    private static final int exitRequestCode = DialogHelper.nextRequestCode();

    private static final String logTag2 = SplashScreenActivity.class.getSimpleName();

    /**
     * Static, so a new instance and the static helpers see the same flag. onDestroy clears it
     * after acting on it.
     */
    private static AtomicBoolean exitRequested = new AtomicBoolean(false);

    private Runnable initStartedAction;
    private Runnable initFinishedAction;

    private CircleImageView progressView;
    private ViewGroup contentContainer;
    private View logoView;
    private WelcomeView welcomeWindow;

    @Override
    protected boolean doNotRedirectToLogin() {
        return true;
    }

    /**
     * Reopens the launch intent's data as an ACTION_VIEW intent, then finishes this screen.
     */
    public static void runDeepLink(SplashScreenActivity activity) {
        activity.initPullToRefresh();
    }

    public static void runLogin(SplashScreenActivity activity) {
        activity.needsRelogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MelneLinApplication.trackAppsFlyerEvent();

        setContentView(R.layout.splash_screen);

        progressView = (CircleImageView) findViewById(R.id.progress);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        logoView = findViewById(R.id.splash_screen_logo);

        final SplashNavigationTask task = new SplashNavigationTask(this);
        final boolean hasInputNumberExtra = getIntent().getBooleanExtra("EXTRA_FORCE_INPUT_NUMBER", false);
        final boolean isUserMigrating = getIntent().getBooleanExtra("EXTRA_USER_MIGRATING", false);
        // Both runnables get the same flag, which is true when either launch extra is set.
        initStartedAction = SplashWelcomeHelper.createSplashRunnable(this, task, hasInputNumberExtra || isUserMigrating);
        initFinishedAction = SplashWelcomeHelper.createWelcomeRunnable(this, task, hasInputNumberExtra || isUserMigrating);

        // Also checked in onNewIntent, so an exit request finishes the screen whether it comes at
        // launch or reaches an instance that is already running.
        putActivityResult(getIntent());
        GcmIntentService.cancelNotifications(this);
    }

    @Override
    protected ToolbarDecorator createToolbarDecorator() {
        return null;
    }

    public View getLogo() {
        return logoView;
    }

    public View getProgress() {
        return progressView;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressView.stopSpinning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressView.startSpinning();
    }

    private void initPullToRefresh() {
        startActivity(new Intent(Intent.ACTION_VIEW, getIntent().getData()));
        finish();
    }

    /**
     * Builds the login intent from the launch extras. While an exit is pending, login is not
     * started.
     */
    private void needsRelogin() {
        final Intent loginIntent = LoginActivity.getStartIntent(
                this,
                getIntent().getBooleanExtra("EXTRA_FORCE_INPUT_NUMBER", false),
                getIntent().getBooleanExtra("PROGRESS_AS_ON_LAST_WELCOME_SCREEN", false),
                true
        );

        if (!exitRequested.get()) {
            startActivityForResult(loginIntent, loginRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK (-1) opens the home page and result code 1 finishes this screen. Any other
        // code, such as RESULT_CANCELED (0), leaves the splash open.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                HomePageActivityNew.startActivity(this);
            } else if (resultCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        putActivityResult(intent);
    }

    private void putActivityResult(Intent intent) {
        final boolean isExit = intent.getBooleanExtra("EXTRA_LAUNCH_FOR_EXIT", false);
        if (isExit) {
            exitRequested.set(true);
            finish();
        }
    }

    @Override
    public void onInitStarted() {
        // Depends on onCreate having built both runnables. A callback that arrived before onCreate
        // would find them still null.
        initStartedAction.run();
    }

    @Override
    public void onInitProgress(String currentOperation) {
        showProgressLayoutWithText(currentOperation);
    }

    @Override
    public void onInitFinished() {
        initFinishedAction.run();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It asks for confirmation, and a yes is handled in
        // onYesClicked.
        DialogHelper.showYesNoDialog(this, exitRequestCode, R.string.attention, R.string.confirm_exit);
    }

    @Override
    public void onYesClicked(int requestCode, String callerTag, Bundle params) {
        super.onYesClicked(requestCode, callerTag, params);

        if (requestCode == exitRequestCode) {
            trackEvent(R.string.analytics_group_splash, R.string.analytics_event_global_back_exit);
            // The flag is set before finishing, so onDestroy sees it and shuts the application
            // down.
            exitRequested.set(true);
            UiUtils.finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Glide.with(getApplicationContext()).onDestroy();
        // The flag is cleared after each destroy, so the next instance does not inherit a finished
        // exit request.
        if (exitRequested.get()) {
            MelneLinApplication.shutdown();
        }
        exitRequested.set(false);
    }

    public void setWelcomeWindow(WelcomeView welcomeWindow) {
        this.welcomeWindow = welcomeWindow;
    }

    public void setWelcomeWindowVisibility(int visibility) {
        if (welcomeWindow != null) {
            welcomeWindow.setVisibility(visibility);
        }
    }

    public boolean isWelcomeWindowHidden() {
        // Counts as hidden when no welcome view is attached, or when it is INVISIBLE or GONE.
        return welcomeWindow == null || welcomeWindow.getVisibility() != View.VISIBLE;
    }

    public boolean hasWelcome() {
        return welcomeWindow != null;
    }

    @Override
    public void showProgressLayoutWithText(String text) {
        // Looked up again on each call, and nothing happens if the layout has no loading_message
        // view. This local variable hides the progressView field.
        TextView progressView = (TextView) findViewById(R.id.loading_message);
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setText(text);
        }
    }
}
