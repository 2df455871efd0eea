/*
 * Shows the user's support conversations in a list, or an empty layout when there are none, and
 * opens a conversation or a new question from it. It keeps the fetched messages and a loaded flag,
 * restores them from and saves them to instance state, and once loaded pushes them into
 * SupportConversationsListAdapter. Each resume or refresh on a full account clears the flag and
 * requests messages by the stored phone number. SupportConversationsListCallback writes the
 * results back through the static accessors and then calls refreshViewsFor.
 */
package com.torrelio.ui.support;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.SupportMessage;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.util.ArrayList;

import melnelin.CollectionUtils;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.SupportConversationsListAdapter;
import melnelin.SupportConversationsListCallback;
import melnelin.UiUtils;

public class SupportConversationsListActivity extends MelneLinSlidingActivity
		implements AdapterView.OnItemClickListener {

	private static final String TAG = SupportConversationsListActivity.class.getSimpleName();

	private ListView listView;
	private SupportConversationsListAdapter adapter;

	private View emptyView;

	private boolean loaded;
	/**
	 * Replaced wholesale by the request callback or by restored state, and read for display only
	 * once loaded is true.
	 */
	private ArrayList<SupportMessage> messages = new ArrayList<SupportMessage>(1);

	private final RequestListener responseListener = new SupportConversationsListCallback(this);

	// Accessors used by the request callback.
	public static ArrayList setMessages(SupportConversationsListActivity activity, ArrayList messages) {
		activity.messages = messages;
		return messages;
	}

	/**
	 * Reports the loaded flag by way of showLandingScreen.
	 */
	public static boolean isLoaded(SupportConversationsListActivity activity) {
		return activity.showLandingScreen();
	}

	public static boolean setLoaded(SupportConversationsListActivity activity, boolean loaded) {
		activity.loaded = loaded;
		return loaded;
	}

	public static void refreshViewsFor(SupportConversationsListActivity activity) {
		activity.dismissProgressOverlay();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_conversation_list);
		restoreState(savedInstanceState);
		// Runs after restoreState so that restored messages are shown right away when loaded was
		// set.
		isActionBarShowing();
	}

	@Override
	protected void onRefreshPressed() {
		super.onRefreshPressed();
		initPullToRefresh();
	}

	private void initPullToRefresh() {
		if (MelneLinApplication.isFullAccount()) {
			needsRelogin();
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// These keys match the ones written in onSaveInstanceState, which writes them only
			// when loaded is true.
			if (savedInstanceState.containsKey("supportMessagesReceived")) {
				messages = savedInstanceState.getParcelableArrayList("supportMessages");
				loaded = true;
			}
		}
	}

	private void needsRelogin() {
		// Clearing the flag first makes isLoginGateActive issue the request even when messages are
		// already loaded.
		loaded = false;
		isLoginGateActive();
	}

	private void isLoginGateActive() {

		if (!loaded) {
			executeRequest(RequestFactory.supportMessagesRequest(MelneLinApplication.getPreferencesManager().getPhoneNumber()), responseListener);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (loaded) {
			outState.putParcelableArrayList("supportMessages", messages);
			outState.putBoolean("supportMessagesReceived", loaded);
		}
	}

	private void isActionBarShowing() {
		setActionBarTitleResId(R.string.support_conversation_list_actionbar_title);
		emptyView = findViewById(R.id.noSupportConversationsLayout);
		listView = (ListView)findViewById(R.id.faqMessageListView);
		listView.setOnItemClickListener(this);
		adapter = new SupportConversationsListAdapter(this, null);
		listView.setAdapter(adapter);

		dismissProgressOverlay();
	}

	private void dismissProgressOverlay() {

		// Until loading finishes, neither view's visibility is changed, so the layout's defaults
		// stay in place.
		if (showLandingScreen()) {
			boolean isEmpty = CollectionUtils.isEmpty(messages);
			UiUtils.setVisible(emptyView, isEmpty);
			UiUtils.setVisible(listView, !isEmpty);

			SupportConversationsListAdapter.updateMessages(adapter, messages);
		}
	}

	private boolean showLandingScreen() {
		return loaded;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initPullToRefresh();
	}

	public void onAskQuestionClicked(View view) {
		SupportConversationActivity.startActivityNewQuestion(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id reported by the adapter is passed on to identify the conversation to open.
		SupportConversationActivity.startActivity(this, id);
	}

	@Override
	public boolean isReadyForPull() {
		return UiUtils.isAtTop(listView);
	}

}
