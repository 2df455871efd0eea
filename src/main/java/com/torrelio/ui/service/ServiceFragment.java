/*
 * Shows the services of one group as a list and filters them as the user types. createInstance
 * puts the operation and group target into the arguments and keeps the selection callback in a
 * field. onActivityCreated reads them back, binds the list adapter and builds a
 * ServiceSearchController over the same views. Query text is stored in mSearchText and applied
 * through a runnable posted 400 ms after the last change, and updateServices loads the list from
 * ServiceGroupRegistry.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.ui.common.MelneLinFragment;

import java.util.Collections;

import melnelin.ParcelUtils;
import melnelin.SearchTextRunnable;
import melnelin.ServiceGroup;
import melnelin.ServiceGroupRegistry;
import melnelin.ServiceListAdapter;
import melnelin.ServiceSearchController;
import melnelin.ServiceTargetSelectCallback;
import melnelin.UiUtils;

public class ServiceFragment extends MelneLinFragment implements SearchView.OnQueryTextListener {
	private static final String LOG_TAG = ServiceFragment.class.getSimpleName();
    /**
     * Latest text from the search view; it is set before the delayed filter runnable is scheduled.
     */
    public String mSearchText = "";
	private GroupTarget groupTarget;
	private ServiceTargetSelectCallback selectionCallback;
	public ServiceSearchController filter;
	private final Handler mHandler = new Handler();
	private ListView listView;
	private ServiceListAdapter mServicesListAdapter;
	private Operation operation;

	private final Runnable mApplyServicesFilterRunnable = new SearchTextRunnable(this);
	/**
	 * True until the first successful load, which scrolls the list to the top once.
	 */
	private boolean created = true;

	public static ServiceFragment createInstance(ServiceTargetSelectCallback selectCallback, GroupTarget groupTarget,
												 Operation operation, InputBundle categoryDefaults) {
		ServiceFragment fragment = new ServiceFragment();
		fragment.selectionCallback = selectCallback;
		Bundle bundle = new Bundle();
		// Stored through ParcelUtils and read back in onActivityCreated, with Payment as the
		// default.
		ParcelUtils.putEnum(bundle, "BUNDLE_EXTRA_OPERATION", operation);
		bundle.putParcelable("BUNDLE_EXTRA_SERVICES_CATEGORY", groupTarget);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_services_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle arguments = getArguments();
		assert arguments != null;

		groupTarget = arguments.getParcelable("BUNDLE_EXTRA_SERVICES_CATEGORY");
		operation = ParcelUtils.getEnum(arguments, "BUNDLE_EXTRA_OPERATION", Operation.class, Operation.Payment);
		// A provider of 0 marks a top-level group.
		boolean isTopLevel = groupTarget.getProvider() == 0;

		FragmentActivity activity = getActivity();
		View noResultsView = setupView(isTopLevel, activity);

		// The controller gets the bound adapter plus a second adapter built with the same
		// no-results view and callback.
		filter = new ServiceSearchController(mServicesListAdapter,
                new ServiceListAdapter(activity, noResultsView, selectionCallback),
				listView, noResultsView, groupTarget, groupTarget.isCashOut());

		updateServices();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the query on each return, then scheduling the filter, resets any search left
		// from before.
		filter.clearQuery();
		applyFilterDelayed();
	}

	private void applyFilterDelayed() {
		// Removing the pending runnable first debounces input: typing three letters 100 ms apart
		// runs the filter once, 400 ms after the last letter.
		mHandler.removeCallbacks(mApplyServicesFilterRunnable);
		mHandler.postDelayed(mApplyServicesFilterRunnable, 400);
	}

	private View setupView(boolean topLevel, Activity activity) {
		View noResultsView;
		activity.getLayoutInflater();
		// Needs getView, so this only works after onCreateView has returned, as it has by
		// onActivityCreated.
		listView = (ListView) getView().findViewById(R.id.list_view);
		noResultsView = getView().findViewById(R.id.nothing_found);
		mServicesListAdapter = new ServiceListAdapter(activity, noResultsView, selectionCallback);
		mServicesListAdapter.attachToListView(listView);
		listView.setAdapter(mServicesListAdapter);
		return noResultsView;
	}

	public void updateServices() {
		ServiceGroup group = ServiceGroupRegistry.resolveGroupByTarget(groupTarget);
		if (group == null) {
			// An unknown group gives an empty list, and created stays true.
			mServicesListAdapter.setItems(Collections.emptyList());
		} else {
			// FavoriteTutorial lists getAllServices of the group and other operations list
			// getServices. Both pass an empty query and the cash-out flag.
			if(operation == Operation.FavoriteTutorial){
				mServicesListAdapter.setItems(ServiceGroupRegistry.filterServices(group.getAllServices(), groupTarget.isCashOut(), ""));
			}else {
				mServicesListAdapter.setItems(ServiceGroupRegistry.filterServices(group.getServices(), groupTarget.isCashOut(), ""));
			}
			if (created) {
				created = false;
				listView.setSelection(0);
			}
		}
	}

	public boolean isReadyForPull() {
		return UiUtils.isAtTop(listView);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		mSearchText = query;
		applyFilterDelayed();
		// Returning true marks the event as handled.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		mSearchText = newText;
		applyFilterDelayed();
		return true;
	}
}
