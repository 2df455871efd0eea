/*
 * Base for checkable invoice list adapters whose items pair an invoice with a list of invoices and
 * whose rows use InvoiceViewHolder. It keeps the activity, the action host and a placeholder image
 * resource. It provides one shared row click listener that toggles a row only when a host is set,
 * and loads avatars through GlideLoader with that placeholder.
 */
package melnelin;

import android.app.Activity;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrelio.data.model.InvoiceInfo;

import java.util.List;

public abstract class InvoicesListAdapter extends CheckableListAdapter<Pair<InvoiceInfo, List<InvoiceInfo>>, InvoiceViewHolder> {

	protected final Activity activity;
	protected final InvoiceActionListener host;
	/**
	 * Not final, so a subclass can swap in a different watcher.
	 */
	protected TextWatcher textWatcher = new PhoneNumberFormattingWatcher();
	private final int placeholderRes;

	/**
	 * Every row shares this one instance; it is made while the fields are initialized, before the
	 * constructor stores host, but it reads host only when a click happens.
	 */
	protected final View.OnClickListener itemClickListener = new AdapterItemClickListener(InvoicesListAdapter.this);

	public InvoicesListAdapter(final Activity activity, final ListView list, final InvoiceActionListener host, final int placeholderRes) {
		super(activity, list);
		this.activity = activity;
		this.host = host;
		this.placeholderRes = placeholderRes;
	}

	protected void loadImage(final ImageView avatar, final String photoUrl) {
		GlideLoader.loadImage(avatar.getContext(), photoUrl, placeholderRes, avatar);
	}

	@Override
	protected void bindView(final int position, final View v, final ViewGroup parent, final InvoiceViewHolder holder) {
		super.bindView(position, v, parent, holder);
	}
}
