/*
 * Lists the services of a provider's first group as rows that open one at a time. The shared
 * RenewalPayment holds the service, target and amount field of the open row. needsRelogin rebuilds
 * every row from ServiceGroupRegistry and reopens the row whose target was open before, found
 * through the weak reference in expandedRow. toggleRowState handles both opening and closing, and
 * the dialog callback closes the screen with RESULT_OK when its which value equals requestCode.
 * Static helpers give outside objects access to the private state and methods.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.data.input.RenewalPayment;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import java.lang.ref.WeakReference;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.DialogHelper;
import melnelin.InputFieldBinder;
import melnelin.LocalizationManager;
import melnelin.RenewalItemAnimationListener;
import melnelin.RenewalItemClickListener;
import melnelin.RenewalItemHolder;
import melnelin.RenewalPaymentHandler;
import melnelin.RenewalSubmitClickListener;
import melnelin.RenewalUpdateListener;
import melnelin.ServiceGroup;
import melnelin.ServiceGroupRegistry;
import melnelin.ServiceProvider;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;
import melnelin.ViewAnimations;

/**
 * Экран с перечислением систем провайдера, позволяющих выполнить платеж.
 *
 * @see RenewalPayment
 */
public class RenewalListActivity extends MelneLinSlidingActivity {
	/**
	 * Compared with the which value in onClick to recognise the dialog whose click should finish
	 * the screen.
	 */
	private static final int requestCode = DialogHelper.nextRequestCode();

	/**
	 * Taken from the intent or created empty; every row that opens writes its service and target
	 * into this one object.
	 */
	private RenewalPayment renewalSelection;
	private long providerId;
	private ViewGroup listContainer;
	/**
	 * Holder of the open row, or null when none is open; being weak, the holder of a removed row
	 * may be collected.
	 */
	private WeakReference<RenewalItemHolder> expandedRow = null;
	private final RenewalPaymentHandler rowListener = new RenewalPaymentHandler(this, null);
	private final UpdateSubscriber dictionaryUpdateListener = new RenewalUpdateListener(this,
			UpdateKind.BaseDictionaries);
	private final View.OnClickListener renewalButtonClickListener = new RenewalSubmitClickListener(this);
	private final View.OnClickListener rowClickListener = new RenewalItemClickListener(this);

	public static RenewalPayment getRenewalSelection(RenewalListActivity activity) {
		return activity.renewalSelection;
	}

	public static void toggleRow(RenewalListActivity activity, RenewalItemHolder holder) {
		activity.toggleRowState(holder);
	}

	public static RenewalPaymentHandler getRowListener(RenewalListActivity activity) {
		return activity.rowListener;
	}

	public static void refreshRowArrows(RenewalListActivity activity, RenewalItemHolder holder) {
		activity.refreshArrows(holder);
	}

	public static Intent createStartIntent(Context context, long providerId, RenewalPayment renewalSelection) {
		Intent intent = new Intent(context, RenewalListActivity.class);
		intent.putExtra("EXTRA_RENEWAL_SELECTION", renewalSelection);
		intent.putExtra("EXTRA_SERVICE_PROVIDER", providerId);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_renewal_list);
		addUpdateListener(dictionaryUpdateListener);

		providerId = getIntent().getLongExtra("EXTRA_SERVICE_PROVIDER", -1);

		// The default of -1, or any other id of zero or below, stops creation with an exception.
		if (providerId <= 0) {
			throw new IllegalArgumentException("Service Provider must be in the intent");
		}

		renewalSelection = getIntent().getParcelableExtra("EXTRA_RENEWAL_SELECTION");
		listContainer = (ViewGroup) findViewById(R.id.item_list);

		if (renewalSelection == null) {
			renewalSelection = new RenewalPayment();
		}
	}

	@Override
	protected void onLoggedIn() {
		super.onLoggedIn();
		// The rows come from the registry that is already loaded; a later dictionary update rebuilds them.
		needsRelogin();
	}

	/**
	 * Returns the target of the open row, or null when no row is recorded, its holder was
	 * collected, or it is no longer expanded.
	 */
	ServiceTarget initPullToRefresh() {
		ServiceTarget selectedServiceId;
		if (expandedRow == null) {
			selectedServiceId = null;
		} else {
			RenewalItemHolder holder = expandedRow.get();
			selectedServiceId = holder != null && RenewalItemHolder.isExpanded(holder) ? holder.target : null;
		}
		return selectedServiceId;
	}

	public void needsRelogin() {
		ServiceProvider provider = ServiceGroupRegistry.getGroupById(providerId);

		// A missing provider, no groups, or an empty service list in the first group each close
		// the screen instead of showing an empty list.
		if (provider == null) {
			finish();
			return;
		}

		List<ServiceGroup> groups = provider.getGroups();
		if (CollectionUtils.isEmpty(groups)) {
			finish();
			return;
		}

		List<ServiceInfo> services = groups.get(0).getServices();
		if (CollectionUtils.isEmpty(services)) {
			finish();
			return;
		}

		// The old rows are dropped, but expandedRow still points at one of their holders, which
		// lets the selected target be read just below.
		listContainer.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();

		ServiceTarget selectedServiceId = initPullToRefresh();
		for (ServiceInfo serviceInfo : services) {
			View item = inflater.inflate(R.layout.list_row_payment_system, listContainer, false);
			assert item != null : "Can't inflate view for service" + serviceInfo;

			InputFieldBinder.setTextById(item, R.id.title, LocalizationManager.getInstance()
					.getLocalizedText(serviceInfo.getName()));
			InputFieldBinder.setTextById(item, R.id.description, LocalizationManager.getInstance()
					.getLocalizedText(serviceInfo.getDescription()));

			RenewalItemHolder holder = new RenewalItemHolder(null);
			holder.iconView = (ImageView) item.findViewById(R.id.arrow_rigth);
			holder.arrowView = (ImageView) item.findViewById(R.id.arrow_down);
			holder.rowView = item.findViewById(R.id.service_list_extended_info);
			holder.detailsView = item.findViewById(R.id.sevice_payment);
			holder.target = serviceInfo.getTarget();
			holder.serviceInfo = serviceInfo;

			View button = item.findViewById(R.id.renewal_payment_button);
			button.setOnClickListener(renewalButtonClickListener);

			holder.animationListener = new RenewalItemAnimationListener(this, holder);

			// When nothing was open, the target is compared with null and no row opens. Otherwise
			// the matching new row opens, and toggleRowState closes the old holder if it still
			// exists.
			if (serviceInfo.getTarget().equals(selectedServiceId)) {
				toggleRowState(holder);
			}

			// Each row carries its holder as its tag, and one shared click listener is set on
			// every row.
			item.setTag(holder);
			item.setOnClickListener(rowClickListener);
			listContainer.addView(item);
		}
	}

	private void refreshArrows(RenewalItemHolder holder) {
		// The down arrow shows when the row is open and the right arrow when it is closed.
		UiUtils.setVisible(holder.arrowView, RenewalItemHolder.isExpanded(holder));
		UiUtils.setVisible(holder.iconView, !RenewalItemHolder.isExpanded(holder));
	}

	private void toggleRowState(RenewalItemHolder holder) {
		// Flips the flag first, so the branch below follows the new state.
		RenewalItemHolder.setExpanded(holder, !RenewalItemHolder.isExpanded(holder));
		if (RenewalItemHolder.isExpanded(holder)) {
			// Opening turns the right arrow from 0 to 90 degrees and expands the extended info
			// view within listContainer.
			ViewAnimations.rotate(holder.iconView, 0, 90, holder.animationListener);
			ViewAnimations.expandToTarget(holder.rowView, holder.rowView, listContainer);

			renewalSelection.setServiceInfo(holder.serviceInfo);
			renewalSelection.setServiceTarget(holder.target);
			// Binds the shared amount field into this row's details view and focuses it.
			InputFieldBinder.bindField(this, holder.detailsView, renewalSelection.getAmountField());
			renewalSelection.getAmountField().getController().requestFocus();

			// The recursive call closes the previous row, which sets expandedRow to null. This
			// holder is recorded only afterwards; otherwise that reset would erase it.
			if (expandedRow != null && expandedRow.get() != null) {
				toggleRowState(expandedRow.get());
			}
			expandedRow = new WeakReference<>(holder);
		} else {
			// Closing turns the down arrow from 0 to -90 degrees and clears expandedRow.
			ViewAnimations.rotate(holder.arrowView, 0, -90, holder.animationListener);
			ViewAnimations.collapse(holder.rowView);
			expandedRow = null;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// super.onClick runs for every click; only a which equal to requestCode then ends the
		// screen with RESULT_OK.
		if (which == requestCode) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

}
