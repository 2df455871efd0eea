/*
 * Shows the promo-code achievements list and lets the user act on each entry. A DataGetHelper
 * reads the PromoCodeBundle data from the local store, then asks for a server update, and hands
 * results to loadListener. The lifecycle methods resume, pause and destroy that helper along with
 * the activity. Item taps post to a social network or open the entry's URI, and the activate
 * button sends a get-money request. The share and copy actions use promoCode, shareText and
 * shareSubject, which are filled only through the static setters. A bonuses push received while
 * resumed posts a RefreshTask.
 */
package com.torrelio.ui.bonus.achievements;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torrelio.R;
import com.torrelio.data.model.PromoCodeAchievementInfo;
import com.torrelio.data.model.PromoCodeAchievementInfoType;
import com.torrelio.data.request.RequestType;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import melnelin.AchievementActions;
import melnelin.AchievementsAdapter;
import melnelin.AchievementsData;
import melnelin.AchievementsDataCallback;
import melnelin.ConfirmAchievementHandler;
import melnelin.FacebookShareHelper;
import melnelin.GetMoneyHandler;
import melnelin.OnActivateClickListener;
import melnelin.OnShareListener;
import melnelin.ProgressHidingHandler;
import melnelin.RefreshTask;
import melnelin.RequestFactory;
import melnelin.SocialAuthCallback;
import melnelin.ToastUtils;
import melnelin.ClipboardUtils;
import melnelin.UiUtils;
import melnelin.VkHelper;

public class AchievementsActivity extends MelneLinSlidingActivity implements AdapterView.OnItemClickListener, OnActivateClickListener, OnShareListener {

    private StickyListHeadersListView listView;
    private AchievementsAdapter adapter;
    private View progressView;
    private View emptyView;
    private DataGetHelper<AchievementsData> dataHelper;
    /**
     * The response handlers are created once per activity instance. loadListener feeds dataHelper,
     * getMoneyListener receives activate responses, and resultHandler is handed out only through
     * getResultHandler.
     */
    private AchievementsDataCallback loadListener = new AchievementsDataCallback(this, null);
    private GetMoneyHandler getMoneyListener = new GetMoneyHandler(this, null);
    private ConfirmAchievementHandler resultHandler = new ConfirmAchievementHandler(this, null);

    private String promoCode;
    private String shareText;
    private String shareSubject;
    private VkHelper vkHelper = new VkHelper();
    private FacebookShareHelper facebookHelper = new FacebookShareHelper();
    /**
     * One AchievementActions instance is the auth callback for both the facebookHelper init and
     * the VK wall post.
     */
    private SocialAuthCallback authCallback = new AchievementActions(this);
    /**
     * Package names passed to UiUtils.createChooser when the plain-text share chooser is built.
     */
    private static final String[] excludedPackages = {
            "com.sec.android.widgetapp.diotek.smemo",
            "com.google.android.googlequicksearchbox",
            "com.sec.android.app.FileShareClient",
            "com.android.bluetooth",
            "com.dropbox.android",
            "com.google.zxing.client.android",
            "ru.yandex.disk"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        setActionBarTitleResId(R.string.left_menu_achievements);
        // The activity is passed for all three adapter arguments; it is both an
        // OnActivateClickListener and an OnShareListener.
        adapter = new AchievementsAdapter(this, this, this);
        listView = (StickyListHeadersListView) findViewById(R.id.achievements_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        // The empty placeholder starts hidden so it does not show before the first load has run.
        emptyView.setVisibility(View.GONE);
        // The helper is built only after the views exist. With LOAD_FROM_DB_AND_SEND_REQUEST, each
        // reload reads local data first and then asks the listener for a server request.
        dataHelper = new DataGetHelper<AchievementsData>(loadListener, new ProgressHidingHandler(this), RequestType.PromoCodeBundle, DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
        facebookHelper.init(this, authCallback);
        vkHelper.onCreate(this);
    }

    @Override
    public void onRefreshPressed() {
        // With an empty list, the spinner replaces the placeholder while reloading; a non-empty
        // list stays visible and no spinner is shown.
        if (adapter.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        dataHelper.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume runs first, so pending requests are flushed and an interrupted server update
        // restarts. A full reload is forced only while the adapter has nothing to show.
        dataHelper.resume();
        if (adapter.isEmpty()) {
            dataHelper.reload();
        }
        vkHelper.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are cancelled while paused; onResume flushes the batcher again.
        dataHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy cancels the load task and pending requests before the VK helper is released.
        dataHelper.destroy();
        vkHelper.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both social helpers; nothing here filters by requestCode.
        facebookHelper.handleActivityResult(requestCode, resultCode, data);
        vkHelper.onActivityResult(this, requestCode, resultCode, data);
    }
    //implements OnActivateClickListener
    @Override
    public void onActivateClick(String code) {
        // The tapped code goes into a get-money request, and its response is delivered to
        // getMoneyListener.
        executeRequest(RequestFactory.achievementGetMoneyRequest(code), getMoneyListener, true);
    }
    //implements OnShareListener
    @Override
    public void onShareClickListener() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The subject extra is added only for a non-null, non-empty subject; the text extra is set
        // even if shareText is still null.
        if (!TextUtils.isEmpty(shareSubject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        }
        shareIntent.setType("text/plain");
        shareIntent = UiUtils.createChooser(shareIntent, excludedPackages, this);
        startActivity(shareIntent);
    }
    //implements OnShareListener
    @Override
    public void onShareCopyListener() {
        // Copies the value last stored by setPromoCode; it is null until that setter has run.
        ClipboardUtils.copyToClipboard(promoCode);
        ToastUtils.showStringToast(R.string.promo_code_clipboard_copy, 0);
    }
    //implements AdapterView.OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by achievement type. FACEBOOK starts a login carrying the post text,
        // VKONTAKTE posts the text to the wall with authCallback, and every other type opens its
        // URI with ACTION_VIEW.
        PromoCodeAchievementInfo info = adapter.getAchievement(position);
        if (info.getType() == PromoCodeAchievementInfoType.FACEBOOK) {
            facebookHelper.login(this, info.getPostText(), false);
        }
        else if (info.getType() == PromoCodeAchievementInfoType.VKONTAKTE) {
            vkHelper.postToWall(info.getPostText(), authCallback);
        }
        else {
            Uri uri = info.getUri();
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public boolean isReadyForPull() {
        // Pull is allowed only when the list wrapped inside the sticky-header view is scrolled to
        // its top.
        return UiUtils.isAtTop(listView.getWrappedList());
    }

    @Override
    public boolean onGcmPushReceive(GcmActionType action, JSONObject data, boolean isInBackground) {
        // Refreshes only for a bonuses push-activity message received while resumed. The
        // superclass still sees every push.
        if (!isInBackground && action == GcmActionType.PUSH_ACTIVITY && PushActivityType.from(data) == PushActivityType.BONUSES) {
            UiUtils.postOnMainThread(new RefreshTask(this), true);
        }
        return super.onGcmPushReceive(action, data, isInBackground);
    }

    /**
     * These static accessors take the activity as an explicit argument, so code outside the class
     * can reach its private fields; each setter returns the value it just stored.
     */
    public static String setPromoCode(AchievementsActivity achievementsActivity, String promoCode) {
        achievementsActivity.promoCode = promoCode;
        return promoCode;
    }

    public static ConfirmAchievementHandler getResultHandler(AchievementsActivity achievementsActivity) {
        return achievementsActivity.resultHandler;
    }

    public static String getPromoCode(AchievementsActivity achievementsActivity) {
        return achievementsActivity.promoCode;
    }

    public static String setShareText(AchievementsActivity achievementsActivity, String value) {
        achievementsActivity.shareText = value;
        return value;
    }

    public static String setShareSubject(AchievementsActivity achievementsActivity, String value) {
        achievementsActivity.shareSubject = value;
        return value;
    }

    public static AchievementsAdapter getAdapter(AchievementsActivity achievementsActivity) {
        return achievementsActivity.adapter;
    }

    public static View getProgressView(AchievementsActivity achievementsActivity) {
        return achievementsActivity.progressView;
    }

    public static View getEmptyView(AchievementsActivity achievementsActivity) {
        return achievementsActivity.emptyView;
    }
}
