/*
 * Lists favorite payments through an AutoPaymentFilter and adds two behaviours to the base list:
 * expanding a payment whose id comes in the arguments, and polling for fresh data while any
 * payment waits on a threshold. Each load result goes through onFilteredPaymentsLoaded, which lets
 * the base class bind the list first, then tries the expansion and schedules or stops the next
 * refresh. The queue is cleared before every post, so poolingHandler holds at most one pending
 * refresh.
 */
package com.torrelio.ui.favoritepayments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrelio.R;
import com.torrelio.data.model.ThresholdPaymentState;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.gcm.GcmActionType;

import java.util.List;

import org.json.JSONObject;

import melnelin.AutoPaymentAddClickListener;
import melnelin.AutoPaymentFilter;
import melnelin.BackoffPolicy;
import melnelin.ExponentialBackoff;
import melnelin.FavoritePaymentUtils;
import melnelin.FavoritesRefreshTask;
import melnelin.PaymentFilter;
import melnelin.PushReceiver;
import melnelin.MelneLinLog;

public class AutoPaymentsFragment extends BaseFavoriteFragment implements PushReceiver
{
	public static final String FRAGMENT_TAG = AutoPaymentsFragment.class.getSimpleName();
	/**
	 * Delay before the next refresh; advanced on each load that still has a waiting threshold,
	 * reset when none is waiting or a push arrives in the foreground.
	 */
	private BackoffPolicy poolingTimeout = new ExponentialBackoff();
	private Handler poolingHandler = new Handler();
	private final Runnable updateFavoritesRunnable = new FavoritesRefreshTask(this);
	/**
	 * Id of the payment to expand; kept across loads until it is selected or no longer found.
	 */
	private Long favoriteIdToExpand;


	public AutoPaymentsFragment ()
	{
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		((Button)view.findViewById(R.id.favorite_add_button)).setOnClickListener(new AutoPaymentAddClickListener(this));
		return view;
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null && args.containsKey("EXTRA_PAYMENT_ID"))
			favoriteIdToExpand = args.getLong("EXTRA_PAYMENT_ID");
	}

	@Override
	public PaymentFilter getUserPaymentsFilter ()
	{
		return new AutoPaymentFilter(this);
	}

	@Override
	public void onFilteredPaymentsLoaded (List<UserPaymentInfo> payments)
	{
		super.onFilteredPaymentsLoaded(payments);

		final boolean hasWaitingThreshold = FavoritePaymentUtils.hasWaitingThreshold(payments);

		// The item is selected only when the adapter shows it and the payment is not waiting on a
		// threshold; otherwise the id stays and is retried on the next load, such as the polling
		// refresh. A null from findById means the payment is gone, so the request is dropped.
		if (favoriteIdToExpand != null)
		{
			final UserPaymentInfo paymentInfo = FavoritePaymentUtils.findById(payments, favoriteIdToExpand.longValue());
			if (paymentInfo != null)
			{
				if (getFavoritesAdapter().isItemVisible(favoriteIdToExpand)
						&& (!paymentInfo.hasThresholdConfiguration()
						|| !ThresholdPaymentState.isWaiting(paymentInfo.getThresholdState())))
				{
					getFavoritesAdapter().selectItem(favoriteIdToExpand.longValue());
					favoriteIdToExpand = null;
				}
			}
			else
				favoriteIdToExpand = null;
		}

		MelneLinLog.logDebugLocation("hasWaitingThreshold=" + hasWaitingThreshold + " " + poolingTimeout.getDelay());
		if (hasWaitingThreshold)
		{
			poolingTimeout.advance();
			// Clearing first keeps a single pending refresh even when loads arrive back to back.
			poolingHandler.removeCallbacksAndMessages(null);
			poolingHandler.postDelayed(updateFavoritesRunnable, poolingTimeout.getDelay());
		}
		else
			poolingTimeout.reset();
	}

	@Override
	public void onPause ()
	{
		super.onPause();

		// No refresh fires while paused; the next load after resume starts polling again if a
		// threshold is still waiting.
		poolingHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onGcmPushReceive (GcmActionType actionType, JSONObject payload, boolean isInBackground)
	{
		// A push while the screen is not in the background restarts polling: backoff resets and a
		// refresh is posted at once.
		if (!isInBackground)
		{
			poolingTimeout.reset();
			poolingHandler.removeCallbacksAndMessages(null);
			poolingHandler.post(updateFavoritesRunnable);
		}
		return false;
	}
}
