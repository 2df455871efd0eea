/*
 * Loads filtered favorite payments in a background task, binds them to a list adapter and switches
 * between progress, empty view and list. A DataLoadingState records progress, and
 * processCurrentDataLoadingState is the single step that acts on it: it starts a
 * FilterPaymentsTask or binds received data, then calls applyUiMode to pick the visible view.
 * onResume, reloadFavorites and onFilteredPaymentsLoaded all re-enter that step. The instance is
 * retained and the state is saved with the instance state, so a recreated view rebinds the cached
 * list. Subclasses supply the filter and may override the view ids.
 */
package com.torrelio.ui.favoritepayments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.util.UpdateKind;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.CollectionUtils;
import melnelin.ExecutableTask;
import melnelin.FavoritePaymentsAdapter;
import melnelin.FavoriteUpdateListener;
import melnelin.FilterPaymentsTask;
import melnelin.HideProgressRunnable;
import melnelin.PaymentActions;
import melnelin.PaymentFilter;
import melnelin.MelneLinLog;
import melnelin.UpdateSubscriber;

public abstract class BaseFavoriteFragment extends BaseFragment
{
	/**
	 * States advance in declaration order; reloadFavorites returns to NO_REQUESTED, and a restored
	 * view drops BOUND_TO_UI back to RECEIVED.
	 */
	public enum DataLoadingState
	{
		NO_REQUESTED,
		REQUESTED,
		RECEIVED,
		BOUND_TO_UI,
	}

	protected ListView mFavorites;
	public View mProgressBar;
	protected View mFavoritesLayout;
	protected View mEmpty;

	/**
	 * The single filter task in flight; requestDataFromDatabase cancels any previous one before
	 * replacing it, and null means none is held.
	 */
	public ExecutableTask<?, ?, ?> mRunningTasks = null;
	/**
	 * Static, so one value is shared by every instance; applyUiMode reads it to choose between the
	 * empty view and progress for an empty result.
	 */
	public static final AtomicBoolean sHasRequested = new AtomicBoolean(false);
	boolean mDataWasRefreshedFromServer = false;
	protected List<UserPaymentInfo> mFilteredPayments;

	private PaymentActions mFavoriteActionsHelper;
	protected DataLoadingState mDataLoadingState = DataLoadingState.NO_REQUESTED;
	private FavoritePaymentsAdapter mFavoritesAdapter;
	private final Runnable mShowProgressRunnable = new HideProgressRunnable(this);
	private final Handler mHandler = new Handler();
	private final UpdateSubscriber mUpdatedListener = new FavoriteUpdateListener(
			this,
			UpdateKind.Favorites,
			UpdateKind.UpdateFailed,
			UpdateKind.BaseDictionaries);

	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
		// Retaining the instance keeps the loaded payments, state and running task across activity
		// recreation.
		setRetainInstance(true);
		// onAttach runs before onCreateView, so the helper is known when the adapter is built; an
		// activity without PaymentActions leaves it null.
		if (activity instanceof PaymentActions)
			mFavoriteActionsHelper = (PaymentActions) activity;
	}

	@Override
	public void onDetach ()
	{
		super.onDetach();
		mFavoriteActionsHelper = null;
	}

	public abstract PaymentFilter getUserPaymentsFilter ();

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.activity_favorite_payments_fragment, container, false);
		mEmpty = rootView.findViewById(getEmptyViewId());
		mProgressBar = rootView.findViewById(getProgressBarViewId());
		mFavorites = (ListView) rootView.findViewById(getListViewId());
		mFavoritesLayout = rootView.findViewById(getListViewLayoutId());
		mFavoritesAdapter = new FavoritePaymentsAdapter(getActivity(),
				mFavorites,
				mFavoriteActionsHelper,
				isExpandItemOnClick());
		mFavorites.setAdapter(mFavoritesAdapter);

		return rootView;
	}

	protected boolean isExpandItemOnClick ()
	{
		return true;
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Added before onStart, so BaseFragment registers it with the application once the
		// fragment starts.
		registerListener(mUpdatedListener);
	}

	@Override
	public void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("dataLoading", mDataLoadingState.name());
		outState.putBoolean("dataRefreshedFromServer", mDataWasRefreshedFromServer);
	}

	@Override
	public void onViewStateRestored (Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null)
		{
			mDataLoadingState = DataLoadingState.valueOf(savedInstanceState.getString("dataLoading"));
			mDataWasRefreshedFromServer = savedInstanceState.getBoolean("dataRefreshedFromServer");
		}
		// A freshly created view has an empty adapter, so cached data must be bound again.
		if (mDataLoadingState == DataLoadingState.BOUND_TO_UI)
			mDataLoadingState = DataLoadingState.RECEIVED;
	}

	@Override
	public void onResume ()
	{
		super.onResume();

		processCurrentDataLoadingState();
	}

	public void reloadFavorites ()
	{
		MelneLinLog.logDebugLocation("");
		mDataLoadingState = DataLoadingState.NO_REQUESTED;
		mFilteredPayments = null;
		processCurrentDataLoadingState();
	}

	private void processCurrentDataLoadingState ()
	{
		// Example: a fresh fragment resumes in NO_REQUESTED, starts a task and shows progress;
		// when the task delivers three payments, onFilteredPaymentsLoaded sets RECEIVED, this step
		// binds them, moves to BOUND_TO_UI and shows the list.
		switch (mDataLoadingState)
		{
			case NO_REQUESTED:
				requestDataFromDatabase();
				mDataLoadingState = DataLoadingState.REQUESTED;
				break;

			case REQUESTED:
				// REQUESTED keeps its state and restarts the load only when no task is held or the
				// held one was cancelled.
				if (mRunningTasks == null || mRunningTasks.isCancelled())
					requestDataFromDatabase();
				break;

			case RECEIVED:
			case BOUND_TO_UI:
				if (mFilteredPayments == null)
				{
					// no data yet: load it again unless a load is still running
					if (mRunningTasks == null || mRunningTasks.isCancelled())
					{
						requestDataFromDatabase();
						mDataLoadingState = DataLoadingState.REQUESTED;
					}
				}
				else if (mDataLoadingState != DataLoadingState.BOUND_TO_UI)
				{
					bindDataToList(mFilteredPayments);
					mDataLoadingState = DataLoadingState.BOUND_TO_UI;
				}
				break;
		}

		// Runs on every path, so the visible view follows the state just set.
		applyUiMode();
	}

	private void requestDataFromDatabase ()
	{
		cancelRunningTaskIfNeeded();
		mRunningTasks = new FilterPaymentsTask(this).executeTask(new Void[0]);
	}

	private void cancelRunningTaskIfNeeded ()
	{
		if (mRunningTasks != null)
		{
			mRunningTasks.cancel(true);
			mRunningTasks = null;
		}
	}

	public void onFilteredPaymentsLoaded (List<UserPaymentInfo> payments)
	{
		// Every result moves the state to RECEIVED, so the follow-up step binds it unless the list
		// is null.
		mFilteredPayments = payments;
		mDataLoadingState = DataLoadingState.RECEIVED;
		processCurrentDataLoadingState();
	}

	public void refreshFavoritesList ()
	{
		// Replays the cached list through onFilteredPaymentsLoaded, so a subclass override runs
		// again as well; an empty or null cache does nothing.
		if (!CollectionUtils.isEmpty(mFilteredPayments))
			onFilteredPaymentsLoaded(mFilteredPayments);
	}

	protected void applyUiMode ()
	{
		switch (mDataLoadingState)
		{
			case NO_REQUESTED:
			case REQUESTED:
				makeTheOnlyVisibleView(mProgressBar, true);
				break;

			case RECEIVED:
			case BOUND_TO_UI:
				final boolean isEmpty = CollectionUtils.isEmpty(mFilteredPayments);
				// For an empty result the empty view appears only once sHasRequested is set; until
				// then the progress bar stays, shown without postponing.
				if (isEmpty && sHasRequested.get())
				{
					makeTheOnlyVisibleView(mEmpty, false);
				}
				else if (isEmpty && !sHasRequested.get())
				{
					makeTheOnlyVisibleView(mProgressBar, false);
				}
				else if (!isEmpty)
				{
					makeTheOnlyVisibleView(mFavoritesLayout, false);
				}
				break;
		}
	}

	private void bindDataToList (List<UserPaymentInfo> payments)
	{
		mFavoritesAdapter.setItems(payments);
	}

	/**
	 * Hide other views and make {@code view} visible. If the animate flag is true, the list is
	 * visible and {@code view} is the progress bar, the list is *not* hidden and showing the
	 * progress is postponed.
	 *
	 * @param view    View to make visible
	 * @param animate Whether showing the progress over a visible list is postponed
	 */
	public final void makeTheOnlyVisibleView (View view, boolean animate)
	{
		// Dropping any postponed call first means a later call within 400 ms, such as data
		// arriving, cancels the pending run of that runnable.
		mHandler.removeCallbacks(mShowProgressRunnable);
		if (!animate || mFavoritesLayout.getVisibility() != View.VISIBLE || mProgressBar != view)
		{
			mProgressBar.setVisibility(view == mProgressBar ? View.VISIBLE : View.GONE);
			mEmpty.setVisibility(view == mEmpty ? View.VISIBLE : View.GONE);
			mFavoritesLayout.setVisibility(view == mFavoritesLayout ? View.VISIBLE : View.GONE);
		}
		else
		{
			mHandler.postDelayed(mShowProgressRunnable, 400);
		}
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		// With the instance retained, this runs when the fragment is finally removed, not on each
		// recreation, and stops any load still running.
		cancelRunningTaskIfNeeded();
	}

	protected int getProgressBarViewId ()
	{
		return R.id.favorite_progress;
	}

	protected int getEmptyViewId ()
	{
		return R.id.favorite_empty;
	}

	protected int getListViewId ()
	{
		return R.id.favorite_list;
	}

	/**
	 * Both ids are the same by default, so the view toggled as the layout is the list itself.
	 */
	protected int getListViewLayoutId ()
	{
		return R.id.favorite_list;
	}

	public ListView getListView ()
	{
		return mFavorites;
	}

	protected FavoritePaymentsAdapter getFavoritesAdapter ()
	{
		return mFavoritesAdapter;
	}
}
