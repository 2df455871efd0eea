/*
 * Backs the favorite payments ListView. It inflates one row layout per item, builds a holder whose
 * buttons get listeners that forward the row's current item to PaymentActions, and binds texts,
 * colors and button visibility from each UserPaymentInfo. At most one row is expanded at a time:
 * selectedId holds its payment id, or -1 for none, and every bind reads it again, so the expanded
 * state survives view recycling. Row clicks and selectItem change it, collapsing the old row and
 * expanding the new one through ViewAnimations.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.data.model.ThresholdPaymentState;
import com.torrelio.data.model.UserPaymentInfo;

import java.math.BigDecimal;

public class FavoritePaymentsAdapter extends BaseListAdapter
        implements View.OnClickListener {

    private static final String TAG = FavoritePaymentsAdapter.class.getSimpleName();

    /**
     * Searched through its visible children to find on-screen rows and their holders when rows are
     * collapsed or expanded.
     */
    private final ListView listView;
    private final Resources resources;
    /**
     * Package-visible so the row button listeners can reach it; when it is null those listeners do
     * nothing.
     */
    final PaymentActions actions;
    /**
     * Rows get the expand and collapse click handler only when this is true.
     */
    private boolean showActions;
    /**
     * Payment id of the expanded row, matched against holder.itemId; -1 means no row is expanded.
     */
    private long selectedId = -1;
    /**
     * Set by the first addLayoutListener call and never set back to false by this class, so at
     * most one WidthMeasureListener is registered per adapter.
     */
    private boolean reminderLayoutPending = false;

    /**
     * Package-visible and starts at -1; fixHeight uses an exact width spec only once this holds a
     * value of 0 or more.
     */
    int fixedWidth = -1;

    public FavoritePaymentsAdapter(Context context,
                                   ListView listView,
                                   PaymentActions actions,
                                   boolean showActions) {
        super(context);

        this.listView = listView;
        this.resources = context.getResources();
        this.actions = actions;
        this.showActions = showActions;
    }

    /**
     * source is the row position; all binding is delegated to bindHolderFields.
     */
    @Override
    protected void bindView(int source,
                              View target,
                              ViewGroup parent,
                              Object holderObject) {
        PaymentItemViewHolder holder = (PaymentItemViewHolder) holderObject;
        bindHolderFields(source, target, parent, holder);
    }

    @Override
    protected Object createHolder(int source,
                                  View target,
                                  ViewGroup parent) {
        return buildHolder(source, target, parent);
    }

    @Override
    protected View createView(int source,
                              ViewGroup parent) {
        // Inflated without attaching, so the ListView adds the row itself.
        View item = inflater.inflate(R.layout.favorite_list_item, parent, false);
        if (showActions) {
            item.setOnClickListener(this);
        }
        return item;
    }

    @Override
    public void onClick(View v) {
        // Rows whose threshold is waiting never expand. Example: with row 5 expanded, clicking row
        // 5 collapses it and clears selectedId; clicking row 8 collapses row 5 if it is on screen,
        // then expands row 8.
        PaymentItemViewHolder holder = (PaymentItemViewHolder) getHolder(v);
        if (holder == null) {
            // Don't know how to proceed.
        } else {
            UserPaymentInfo item = (UserPaymentInfo) getItem(holder.position);
            if (item.hasThresholdConfiguration()
                    && ThresholdPaymentState.isWaiting(item.getThresholdState())) {
                return;
            }

            if (selectedId != -1) {
                if (selectedId == holder.itemId) {
                    selectedId = -1;
                    ViewAnimations.collapse(holder.contentArea);
                    return;
                } else {
                    // Only on-screen rows are searched. An expanded row that has scrolled off is
                    // not animated, and its content area is hidden when it is bound again, because
                    // isSelected no longer matches it.
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        View visibleListItem = listView.getChildAt(i);
                        if (visibleListItem != null) {
                            PaymentItemViewHolder currentlyExpandedHolder =
                                    (PaymentItemViewHolder) getHolder(visibleListItem);
                            if (currentlyExpandedHolder == null) {
                                // Don't know how to proceed.
                            } else if (currentlyExpandedHolder.itemId == selectedId) {
                                ViewAnimations.collapse(currentlyExpandedHolder.contentArea);
                                break;
                            }
                        }
                    }
                }
            }

            selectedId = holder.itemId;
            ViewAnimations.expandToTarget(holder.contentArea, holder.container, listView);
        }
    }

    /**
     * Does nothing if the id is already selected or its row is not on screen; in that case
     * selectedId keeps its old value. When the target row is visible, the old row is collapsed
     * only if it is visible too.
     */
    public void selectItem(long id) {
        if (selectedId != id) {
            PaymentItemViewHolder toSelect = null;
            PaymentItemViewHolder toDeselect = null;

            for (int i = 0; i < listView.getChildCount(); i++) {
                View visibleListItem = listView.getChildAt(i);
                if (visibleListItem == null) {
                    // Don't know how to proceed.
                } else {
                    PaymentItemViewHolder currentlyExpandedHolder =
                            (PaymentItemViewHolder) getHolder(visibleListItem);
                    if (currentlyExpandedHolder == null) {
                        // Don't know how to proceed.
                    } else if (currentlyExpandedHolder.itemId == selectedId) {
                        toDeselect = currentlyExpandedHolder;
                    } else if (currentlyExpandedHolder.itemId == id) {
                        toSelect = currentlyExpandedHolder;
                    }
                }
            }

            if (toSelect != null) {
                if (toDeselect != null) {
                    ViewAnimations.collapse(toDeselect.contentArea);
                }
                selectedId = toSelect.itemId;
                ViewAnimations.expandToTarget(toSelect.contentArea, toSelect.container, listView);
            }
        }
    }

    /**
     * Compares against holder.itemId, which bindDetails assigns at its end, so a row counts only
     * after it has been bound.
     */
    public boolean isItemVisible(long id) {
        boolean result = false;
        for (int i = 0 ; i < listView.getChildCount() ; i++) {
            View visibleListItem = listView.getChildAt(i);
            if (visibleListItem != null) {
                PaymentItemViewHolder holder = (PaymentItemViewHolder) getHolder(visibleListItem);
                if (holder != null) {
                    if (holder.itemId == id) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the payment id rather than the position, the same id that selectedId and
     * holder.itemId use.
     */
    @Override
    public long getItemId(int position) {
        UserPaymentInfo item = (UserPaymentInfo) getItem(position);
        return item.getId();
    }

    /**
     * Holder field names do not follow the view ids they hold; for example deleteButton holds
     * reminderImageView and icon holds deleteImageView, so check the id before changing one.
     */
    protected PaymentItemViewHolder buildHolder(int position, View view, ViewGroup parent) {
        PaymentItemViewHolder holder = new PaymentItemViewHolder();
        holder.container = view;

        holder.editButton = (ImageView) view
                .findViewById(R.id.serviceGroupImageView);
        holder.selectorArea = view
                .findViewById(R.id.favorite_list_item_info);
        holder.contentArea = view
                .findViewById(R.id.favorite_expandable_layout);
        holder.deleteButton = (ImageView) holder.selectorArea
                .findViewById(R.id.reminderImageView);
        holder.title = (TextView) holder.selectorArea
                .findViewById(R.id.descriptionTextView);
        holder.subtitle = (TextView) holder.selectorArea
                .findViewById(R.id.amountTextView);
        holder.amount = (TextView) holder.selectorArea
                .findViewById(R.id.serviceNameTextView);
        holder.dateText = (TextView) holder.selectorArea
                .findViewById(R.id.paymentNoteTextView);
        holder.actionArea = holder.selectorArea
                .findViewById(R.id.paymentNoteProgress);
        holder.statusText = (TextView) holder.contentArea
                .findViewById(R.id.paymentErrorDescriptionTextView);
        holder.divider = holder.contentArea
                .findViewById(R.id.favorite_list_item_pay);
        // Each listener is created once per row view and keeps the holder, not a position, so
        // after recycling it acts on whatever position was bound last. divider triggers pay, icon
        // delete, arrow edit and logo reminder.
        holder.divider.setOnClickListener(new PayClickListener2(this, holder));

        holder.icon = (ImageView) holder.contentArea
                .findViewById(R.id.deleteImageView);
        holder.icon.setOnClickListener(new DeleteClickListener(this, holder));

        holder.arrow = (ImageView) holder.contentArea
                .findViewById(R.id.editImageView);
        holder.arrow.setOnClickListener(new PaymentEditClickListener(this, holder));

        holder.logo = (ImageView) holder.contentArea
                .findViewById(R.id.setReminderImageView);
        holder.logo.setOnClickListener(new ReminderClickListener(this, holder));

        return holder;
    }

    /**
     * Visibility is bound first; bindDetails can then hide the content area again and clear
     * selectedId for a row whose threshold is waiting.
     */
    protected void bindHolderFields(int position, View target, ViewGroup parent, PaymentItemViewHolder holder) {
        bindVisibility(position, target, parent, holder);
        bindDetails(position, target, parent, holder);
    }

    private void bindVisibility(int position, View target, ViewGroup parent, PaymentItemViewHolder holder) {
        // Updated before anything else so the row's listeners point at the newly bound item.
        holder.position = position;
        // Restores the expanded state from selectedId, since a recycled view may still show
        // another row's open content area.
        holder.contentArea.setVisibility(isSelected(((UserPaymentInfo) getItem(position)).getId()) ? View.VISIBLE : View.GONE);
        addLayoutListener(parent, holder.contentArea);
        // A negative fixedWidth means no width is known yet, so an unspecified width spec is used
        // instead of an exact one.
        fixHeight(holder.contentArea);
    }

    private void bindDetails(int position, View target, ViewGroup parent, PaymentItemViewHolder holder) {
        UserPaymentInfo resultItem = (UserPaymentInfo) getItem(position);

        ServiceReportHelper.showServiceIconById(resultItem.getServiceId(),
                holder.editButton, PresetIconType.FAVORITE);
        InputFieldBinder.setText(holder.title, FavoritePaymentUtils.getDisplayName(resultItem));

        // compareTo ignores scale, so an amount of 0.00 also hides the amount line.
        if (BigDecimal.ZERO.compareTo(resultItem.getAmount()) == 0) {
            UiUtils.setVisible(holder.subtitle, false);
        } else {
            UiUtils.setVisible(holder.subtitle, true);
            InputFieldBinder.setText(holder.subtitle, FavoritePaymentUtils.getAmountText(resultItem));
        }
        InputFieldBinder.setText(holder.amount, FavoritePaymentUtils.getServiceTitle(resultItem));
        InputFieldBinder.setText(holder.dateText, FavoritePaymentUtils.getNextPaymentText(resultItem));

        if (resultItem.hasThresholdConfiguration()
                && ThresholdPaymentState.isWaiting(resultItem.getThresholdState())) {
            // holder.itemId still holds the id bound before this call, because it is assigned at
            // the end, so the id of the row being bound is compared instead.
            if (selectedId == resultItem.getId()) {
                selectedId = -1;
                holder.contentArea.setVisibility(View.GONE);
            }
            holder.setActionAreaShown(true);
        } else {
            holder.setActionAreaShown(false);
        }

        // Only the ERROR threshold state shows the threshold text; every other case hides the
        // status line.
        if (resultItem.hasThresholdConfiguration()
                && resultItem.getThresholdState() == ThresholdPaymentState.ERROR) {
            UiUtils.setTextOrHide(holder.statusText, resultItem.getThresholdText());
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Break the note into lines when both texts don't fit into one row.
        int textSum = 0;
        // Copies of the views' paints are used for measuring. Because textSum is an int, each +=
        // truncates the float width.
        Paint textPaint = new Paint(holder.amount.getPaint());
        textSum += textPaint.measureText(holder.amount.getText().toString());
        textSum += holder.amount.getPaddingLeft() + holder.amount.getPaddingRight();

        textPaint = new Paint(holder.dateText.getPaint());
        textSum += textPaint.measureText(holder.dateText.getText().toString());
        textSum += holder.dateText.getPaddingLeft() + holder.dateText.getPaddingRight();

        int totalWidth = (int) (textSum);

        textSum = 0;

        textSum += holder.amount.getMeasuredWidth() + holder.dateText.getMeasuredWidth();

        // Example: both texts plus their paddings need 300 px while the views were last measured
        // at 120 and 150 px, so 270 < 300 and every space in the date text becomes a line break. A
        // view not yet measured reports 0, so its text always counts as not fitting.
        if (textSum < totalWidth) {
            String text = holder.dateText.getText().toString().replaceAll(" ", "\n");
            InputFieldBinder.setText(holder.dateText, text);
        }

        // Measured with no limits so that the heights compared below reflect the line count after
        // any breaks.
        holder.dateText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.amount.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Example: a date text on three 40 px lines measures 120 and the amount's line height is
        // 48, so the date view gets 120 + 48 - 40 = 128.
        if (holder.amount.getMeasuredHeight() < holder.dateText.getMeasuredHeight()) {
            UiUtils.setHeight(holder.dateText, holder.dateText.getMeasuredHeight() + holder.amount.getLineHeight() - holder.dateText.getLineHeight());
        } else if (holder.dateText.getMeasuredHeight() > 0) {
            if (holder.dateText.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                UiUtils.setHeight(holder.dateText, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // isEffectivelyActive rows get red date text and only the delete view. Threshold rows
        // never show edit: active shows pay and delete, error shows delete only, and any other
        // state shows neither. All remaining rows show edit, pay and delete.
        if (resultItem.isEffectivelyActive()) {
            holder.dateText.setTextColor(ColorUtils2.mainRed);
            holder.arrow.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
        } else if (resultItem.hasThresholdConfiguration()) {
            holder.arrow.setVisibility(View.GONE);

            if (ThresholdPaymentState.isActive(resultItem.getThresholdState())) {
                holder.dateText.setTextColor(ColorUtils2.mainGreen);
                holder.divider.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
            } else if (ThresholdPaymentState.isError(resultItem.getThresholdState())) {
                holder.dateText.setTextColor(ColorUtils2.mainRed);
                holder.divider.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setTextColor(ColorUtils2.textSecondary);
                holder.divider.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.dateText.setTextColor(ColorUtils2.textSecondary);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        }

        // The reminder views are hidden for auto payments, threshold rows and services that
        // ServiceGroupRegistry cannot find. Otherwise the reminder button stays visible; its
        // drawable, and whether deleteButton shows, depend on whether a period is set.
        if (FavoritePaymentUtils.hasAutoPayment(resultItem)
                || ServiceGroupRegistry.getServiceInfoById(resultItem.getServiceId()) == null
                || resultItem.hasThresholdConfiguration()) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.logo.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(FavoritePaymentUtils.hasPeriod(resultItem)
                    ? View.VISIBLE : View.GONE);
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setImageResource(FavoritePaymentUtils.hasPeriod(resultItem)
                    ? R.drawable.btn_set_reminder_selector
                    : R.drawable.btn_set_reminder_selector_disabled);
        }

        holder.title.requestLayout();
        // This is assigned last; the selection check above uses the id of the row being bound.
        holder.itemId = resultItem.getId();
    }

    /**
     * The -1 check keeps an item whose id is -1 from counting as selected when nothing is
     * expanded.
     */
    private boolean isSelected(long itemId) {
        return selectedId != -1 && selectedId == itemId;
    }

    /**
     * Only the first call registers; its target is the content area of the first row bound, and
     * later calls for other rows return at once.
     */
    private void addLayoutListener(ViewGroup parent, final View target) {
        if (!reminderLayoutPending) {
            reminderLayoutPending = true;

            ViewTreeObserver vto = parent.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new WidthMeasureListener(this, vto, target));
        }
    }

    /**
     * The layout height is pinned to the measured height even while the area is GONE.
     */
    private void fixHeight(View target) {
        if (fixedWidth >= 0) {
            target.measure(View.MeasureSpec.makeMeasureSpec(this.fixedWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        int totalHeight = target.getMeasuredHeight();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = totalHeight;
        target.setLayoutParams(params);
    }
}
