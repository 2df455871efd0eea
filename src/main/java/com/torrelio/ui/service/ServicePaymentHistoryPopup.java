/*
 * Shows a popup listing up to five earlier payments for a service, one row per payment, with at
 * most three field values per row. The owner drives it through showProgress, showEmpty, showError
 * or showData, each of which records a State and toggles the container's child views. Rows and the
 * progress spinner are tagged so later calls reuse them instead of inflating new views. show()
 * then uses the recorded state to decide what happens. Depending on that state it displays the
 * popup, only toasts, reports an error, or auto-selects a single item without showing anything.
 */
package com.torrelio.ui.service;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import melnelin.Localizer;
import melnelin.FieldCollector;
import melnelin.InputField;
import melnelin.FieldSource;
import melnelin.PaymentHistoryItem;
import melnelin.BasePopup;
import melnelin.Toaster;
import melnelin.ViewUtils;
import melnelin.ContactLookup;
import melnelin.ContactLookupCallback;
import melnelin.ViewAccessibility;
import melnelin.R;

public class ServicePaymentHistoryPopup extends BasePopup implements View.OnClickListener {

    public interface ItemSelectListener {
        void onServicePaymentHistoryItemSelect(PaymentHistoryItem item, boolean userSelected);
    }

    public interface ErrorListener {
        void onError();
    }

    /**
     * Child views are tagged with these exact objects and matched with ==, so any tag set
     * elsewhere must use these constants, not new Integer values.
     */
    private static final Integer TAG_PROGRESS = 0;
    private static final Integer TAG_DATA = 1;

    static class ItemHolder {
        /**
         * Three fixed value slots per row, filled in order.
         */
        private TextView[] valueViews = new TextView[3];

        private PaymentHistoryItem item;

        public ItemHolder(View viewRow) {
            valueViews[0] = (TextView) viewRow.findViewById(R.id.first_attr);
            valueViews[1] = (TextView) viewRow.findViewById(R.id.second_attr);
            valueViews[2] = (TextView) viewRow.findViewById(R.id.third_attr);
        }

        /**
         * All slots are hidden first, so a reused row never keeps values from its previous item.
         */
        public void bind(FieldSource fieldSource, PaymentHistoryItem item) {
            this.item = item;
            for (TextView view : valueViews) {
                view.setVisibility(View.GONE);
            }

            int valuePosition = 0;
            // Fields are visited in the order collectFields returns them. Only fields whose name
            // appears in the item's values take a slot, and any beyond the third are dropped.
            Map<?, InputField> fields = FieldCollector.collectFields(fieldSource.getFields());
            for (InputField field : fields.values()) {
                if (valuePosition == valueViews.length) break;
                if (!item.values.containsKey(field.getName())) continue;
                TextView valueView = valueViews[valuePosition];
                valuePosition++;
                while (valuePosition < valueViews.length && valueView.getVisibility() != View.GONE) {
                    valueView = valueViews[valuePosition];
                    valuePosition++;
                }
                // The slot found is visible only when every slot from the current position on is
                // already taken, and then binding stops.
                if (valueView.getVisibility() != View.GONE) {
                    return;
                }

                String value = item.values.get(field.getName());

                // The form field acts as a formatter here: its raw value is set to the stored
                // string, and its display form is what the row shows.
                if (field.hasFormatter()) {
                    field.setRawValue(value);
                    value = field.getDisplayValue();
                }
                valueView.setText(value);
                valueView.setVisibility(View.VISIBLE);

                if (field.getType() == InputFieldType.PhoneNumber
                        || field.getType() == InputFieldType.PhoneNumberFormatted) {
                    ViewAccessibility.apply(valueView);

                    // The lookup is asynchronous, so the callback may run after the row has been
                    // rebound; it acts on the captured view instead of the loop variables.
                    ContactLookup.lookup(MelneLinApplication.getContext(), value,
                            new ContactLookupCallback<TextView, UserContactInfo>(valueView) {
                                @Override
                                protected void onLoaded(TextView caller, UserContactInfo result) {
                                    // On a match, the caller's slot shows the contact name and
                                    // each later slot's text moves down one. For slots [A, phone,
                                    // C] with name N, the result is [A, N, phone], and C is
                                    // dropped.
                                    if ((result == null) || TextUtils.isEmpty(result.getName())) return;
                                    CharSequence previousText = null;
                                    for (TextView inner : valueViews) {
                                        if (inner == caller) {
                                            previousText = inner.getText();
                                            inner.setText(result.getName());
                                            continue;
                                        }
                                        if (previousText == null) continue;
                                        CharSequence tempText = inner.getText();
                                        ViewUtils.setText(inner, previousText);
                                        previousText = tempText;
                                    }
                                }
                            });
                }
            }
        }

        public PaymentHistoryItem getItem() {
            return item;
        }
    }

    enum State {
        NONE,
        PROGRESS,
        EMPTY,
        ERROR,
        DATA
    }

    private Context context;

    private TextView titleView;
    private ViewGroup contentContainer;
    private View pointerView;

    private ItemSelectListener itemSelectListener;
    private ErrorListener errorListener;

    private List<PaymentHistoryItem> historyItems;

    private State state = State.NONE;

    /**
     * When true, a data set of exactly one item is selected automatically by show() instead of
     * being displayed.
     */
    private boolean autoSelectSingle = true;

    public ServicePaymentHistoryPopup(Context context, ErrorListener errorListener) {
        super(context);
        this.context = context;
        this.errorListener = errorListener;

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_service_payment_history_popup, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        contentContainer = (ViewGroup) contentView.findViewById(R.id.content_container);
        pointerView = contentView.findViewById(R.id.pointer);
        titleView = (TextView) contentView.findViewById(R.id.title);

        TextView button = (TextView) contentView.findViewById(R.id.close_button);
        button.setOnClickListener(this);
        final TextView dismissPrompt = (TextView) contentView.findViewById(R.id.service_payment_history_dismiss);
        // The hint stays hidden the first time the popup is built and is marked as seen. Later
        // popups show it as a toggle for the history setting.
        if (!MelneLinApplication.getPreferencesManager().isPaymentHistoryHintSeen()) {
            dismissPrompt.setVisibility(View.GONE);
            MelneLinApplication.getPreferencesManager().setPaymentHistoryHintSeen();
        } else {
            updateSettingText(dismissPrompt);
            dismissPrompt.setOnClickListener(this);
        }

        state = State.NONE;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setAutoSelectSingle(boolean autoSelectSingle) {
        this.autoSelectSingle = autoSelectSingle;
    }

    /**
     * The text describes the action a tap would perform, based on the current preference, so it is
     * refreshed after each toggle.
     */
    public static void updateSettingText(TextView textView) {
        if (MelneLinApplication.getPreferencesManager().isPaymentHistoryDisabled()) { // is being enabled (from off)
            textView.setText(Localizer.getInstance().getString("PreviousPayments_Setting_Off-On", R.string.service_payment_history_off_to_on));
        } else {
            textView.setText(Localizer.getInstance().getString("PreviousPayments_Setting_On-Off", R.string.service_payment_history_on_to_off));
        }
    }

    /**
     * At most one spinner view is ever inflated. Later calls make the existing one visible and
     * hide every other child.
     */
    public void showProgress() {
        state = State.PROGRESS;

        boolean hasProgress = false;
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View view = contentContainer.getChildAt(i);
            if (view.getTag(R.id.service_payment_history_item_type) == TAG_PROGRESS) {
                hasProgress = true;
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        if (!hasProgress) {
            // show progress spinner
            View viewProgress = LayoutInflater.from(context).inflate(R.layout.view_service_payment_history_popup_progress,
                    contentContainer, false);
            viewProgress.setTag(R.id.service_payment_history_item_type, TAG_PROGRESS);
            contentContainer.addView(viewProgress);
        }
    }

    public void showEmpty() {
        state = State.EMPTY;

        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View view = contentContainer.getChildAt(i);
            view.setVisibility(View.GONE);
        }

        // The not-found toast appears only when the inherited showNotFoundCheck allows it.
        if (showNotFoundCheck()) {
            showNotFound();
        }
    }

    public void showError() {
        state = State.ERROR;

        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View view = contentContainer.getChildAt(i);
            view.setVisibility(View.GONE);
        }

        if (showNotFoundCheck()) {
            showProcessingError();
        }
    }

    /**
     * Items beyond the fifth are kept in historyItems but not shown. Passing null throws at
     * items.size().
     */
    public void showData(FieldSource fieldSource, List<PaymentHistoryItem> items) {
        state = State.DATA;
        historyItems = items;

        int shown = 0;
        // Existing data rows are rebound in child order to the first items. For example, with 3
        // items and 5 rows, only the first 3 rows are bound.
        for (int i = 0; i < contentContainer.getChildCount() && shown < 5 && shown < items.size(); i++) {
            View view = contentContainer.getChildAt(i);
            if (view.getTag(R.id.service_payment_history_item_type) == TAG_DATA) {
                view.setVisibility(View.VISIBLE);
                ItemHolder holder = (ItemHolder) view.getTag();
                holder.bind(fieldSource, items.get(shown));
                shown++;
            }
        }

        // New rows are inflated only for items that no existing row could take. For example, 7
        // items with 2 existing rows inflates 3 more.
        while (shown < 5 && shown < items.size()) {
            View viewRow = LayoutInflater.from(context).inflate(R.layout.list_row_service_payment_history_popup,
                    contentContainer, false);
            viewRow.setTag(R.id.service_payment_history_item_type, TAG_DATA);
            viewRow.setOnClickListener(this);
            ItemHolder holder = new ItemHolder(viewRow);
            holder.bind(fieldSource, items.get(shown));
            viewRow.setTag(holder);

            contentContainer.addView(viewRow);
            shown++;
        }

        // Data rows are visible only for the first shown rows in child order; these are the ones
        // just bound. Every other child, including the spinner, is hidden. An empty list hides
        // everything.
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View view = contentContainer.getChildAt(i);
            if (view.getTag(R.id.service_payment_history_item_type) != TAG_DATA) {
                view.setVisibility(View.GONE);
            } else {
                if (shown > 0) {
                    view.setVisibility(View.VISIBLE);
                    shown--;
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only a popup still waiting for data is closed; popups showing results or errors stay open.
     */
    public void dismissIfLoading() {
        if (state == State.PROGRESS) {
            state = State.NONE;
            dismiss();
        }
    }

    /**
     * Resets to NONE, so a later show() takes the error path until new data arrives.
     */
    public void clearData() {
        this.historyItems = Collections.emptyList();
        state = State.NONE;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.close_button) {
            dismiss();
        } else if (viewId == R.id.service_payment_history_dismiss) {
            // Toggles the preference first, so the refreshed text reflects the new setting.
            MelneLinApplication.getPreferencesManager().togglePaymentHistory();
            updateSettingText((TextView) view);
        } else {
            // Any click not on the two buttons is treated as a row click, whose tag holds its
            // ItemHolder. The popup stays open when no listener is set.
            ItemHolder holder = (ItemHolder) view.getTag();
            if (itemSelectListener != null) {
                itemSelectListener.onServicePaymentHistoryItemSelect(holder.getItem(), true);
                dismiss();
            }
        }
    }

    @Override
    public void show(MelneLinActivity activity) {
        // The pointer is positioned before every state, including those that never show the popup.
        positionPointer(activity);

        switch (state) {
            // NONE and ERROR both notify the error listener and still show the popup.
            case NONE:
            case ERROR:
                errorListener.onError();
                super.show(activity);
                break;
            case PROGRESS:
                super.show(activity);
                break;
            // An empty result only toasts; the popup itself is not shown.
            case EMPTY:
                showNotFound();
                break;
            case DATA:
                // A single item is handed to the listener with userSelected false and the popup
                // stays hidden. Any other count, including zero, shows the popup.
                if ((historyItems.size() == 1) && autoSelectSingle) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onServicePaymentHistoryItemSelect(historyItems.get(0), false);
                    }
                } else {
                    super.show(activity);
                }
                break;
        }
    }

    private void positionPointer(MelneLinActivity activity) {
        // Without the anchor view in the activity, the pointer keeps its previous margin.
        View anchor = activity.findViewById(R.id.service_payment_history_menu);
        if (anchor != null) {
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            int anchorX = anchorLocation[0];
            int anchorWidth = anchor.getMeasuredWidth();
            // The cast requires the anchor's layout params to be MarginLayoutParams.
            int marginStart = ((ViewGroup.MarginLayoutParams) anchor.getLayoutParams()).leftMargin;
            int pointerWidth = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.service_payment_history_pointer_width);
            // For example, anchor x 100, left margin 8, width 48 and pointer width 16 give 100 + 8
            // + 24 - 8 = 124. Integer division truncates odd widths.
            ViewUtils.setLeftMargin(pointerView, anchorX + marginStart + anchorWidth / 2 - pointerWidth / 2);
        }
    }

    private void showProcessingError() {
        Toaster.show(R.string.processing_common_connection, Toast.LENGTH_SHORT);
    }

    private void showNotFound() {
        Toaster.show(R.string.service_payment_history_not_found, Toast.LENGTH_SHORT);
    }

}
