/*
 * Hosts a ServiceFragment for one service category and passes search, back and pull checks to it.
 * onCreate reads the category, operation and defaults from the extras, sets the title from the
 * category's description in ServiceGroupRegistry and shows the fragment at once. Without extras it
 * shows an error dialog instead. When a screen started with requestCode returns RESULT_OK, its
 * data becomes this screen's result and the screen closes.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import melnelin.DialogHelper;
import melnelin.LocalizationManager;
import melnelin.NumberUtils;
import melnelin.ServiceGroupRegistry;
import melnelin.ServiceTargetSelectCallback;
import melnelin.ServiceTargetSelectListener;
import melnelin.ServicesListOpenFailedListener;
import melnelin.ServicesListUpdateListener;
import melnelin.UpdateSubscriber;

/**
 * Экран перечисляющий системы в словаре с указанной вышестоящей системой.
 */
public class ServicesListActivity extends MelneLinSlidingActivity {
	private static final String TAG = ServicesListActivity.class.getSimpleName();
	/**
	 * Compared in onActivityResult; getRequestCode lets other code start screens with it.
	 */
	private static final int requestCode = NumberUtils.nextId();

	private final UpdateSubscriber dictionaryUpdateListener = new ServicesListUpdateListener(this,
			UpdateKind.BaseDictionaries);
	private final ServiceTargetSelectCallback selectionCallback = new ServiceTargetSelectListener(this);
	private GroupTarget category;
	private InputBundle defaults;
	private Operation operation;
	private ServiceFragment fragment;

	public static ServiceFragment getFragment(ServicesListActivity activity) {
		return activity.fragment;
	}

	public static Operation getOperation(ServicesListActivity activity) {
		return activity.operation;
	}

	public static InputBundle getDefaults(ServicesListActivity activity) {
		return activity.defaults;
	}

	public static int getRequestCode() {
		return requestCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras == null) {
			// Without extras no fragment is created, so fragment stays null.
			DialogHelper.showErrorDialogResWithCallback(this, R.string.services_list_open_failed,
					new ServicesListOpenFailedListener(this));
		} else {
			category = extras.getParcelable("servicesCategory");
			addUpdateListener(dictionaryUpdateListener);

			String enumValue = extras.getString("BUNDLE_EXTRA_OPERATION");
			// A null or empty name means Payment. Any other string must match an Operation
			// constant, or valueOf throws IllegalArgumentException.
			operation = TextUtils.isEmpty(enumValue) ? Operation.Payment : Operation.valueOf(enumValue);

			defaults = extras.getParcelable("BUNDLE_EXTRA_DEFAULTS");
			setActionBarTitle(LocalizationManager.getInstance().getLocalizedText(
					ServiceGroupRegistry.resolveGroupByTarget(category).getDescription()));
			fragment = ServiceFragment.createInstance(selectionCallback, category, operation, defaults);
			showFragment(fragment);
		}
	}

	@Override
	protected void onLoggedIn() {
		super.onLoggedIn();
		// Sets the title again from the registry after login.
		setActionBarTitle(LocalizationManager.getInstance().getLocalizedText(
				ServiceGroupRegistry.resolveGroupByTarget(category).getDescription()));
	}

	private void showFragment(ServiceFragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment).commit();
		// Runs the replace at once instead of leaving it queued, so the fragment is attached
		// before onCreate returns.
		manager.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when the fragment's onBackPressed returns true.
		if (fragment.onBackPressed())
			super.onBackPressed();
	}
	public static Intent createStartIntent(Activity context, GroupTarget category, Operation operation,
										   InputBundle defaults) {
		Intent intent = new Intent(context, ServicesListActivity.class);
		// A null operation stays null and onCreate turns it into Payment; otherwise onCreate
		// parses the string form back with valueOf.
		intent.putExtra("BUNDLE_EXTRA_OPERATION", operation == null ? null : String.valueOf(operation));
		intent.putExtra("servicesCategory", category);
		intent.putExtra("BUNDLE_EXTRA_DEFAULTS", defaults);
		return intent;
	}
	@Override
	public boolean isReadyForPull() {
		// Before a fragment exists, the base class decides.
		return fragment != null ? fragment.isReadyForPull() : super.isReadyForPull();
	}

	@Override
	protected boolean isSearchEnabled() {
		// Search is offered with no category, or for a top-level category, whose provider is 0.
		return category == null || category.getProvider() == 0;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Forwards to the fragment, so fragment must be set by the time the search view reports
		// text.
		return fragment.onQueryTextChange(newText);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return fragment.onQueryTextSubmit(query);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode parameter hides the static field, so the field is reached through the
		// class name.
		if (requestCode == ServicesListActivity.requestCode && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
