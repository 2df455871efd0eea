/*
 * Builds and wires views for input fields. addFields and addFieldViews inflate one view per field
 * through createFieldView, group the views by source key with optional section titles, and add
 * them to a container. bindField attaches each view to the field's controller, sets its labels,
 * and applies list adapters or text input settings through configureInput, setupTextView and
 * applyFilters. The remaining methods are null-tolerant helpers for setting text, images, colors,
 * backgrounds and focus listeners on views that may be absent.
 */
package melnelin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.collect.LinkedListMultimap;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class InputFieldBinder {
    private static final String LOG_TAG = InputFieldBinder.class.getSimpleName();

    private InputFieldBinder() {
    }

    public static void addFields(Activity activity, ViewGroup container, InputBundle inputs) {
        addFieldViews(activity, container, inputs.getFields());
    }

    /**
     * Does nothing when the container is null. Fields whose view comes back null (disabled, or
     * with no layout) are skipped, and a null source key goes into the default group "".
     */
    public static void addFieldViews(Activity activity, ViewGroup container, Iterable<InputField> fields) {
        if (container != null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // LinkedListMultimap keeps insertion order, so views stay in field order within a
            // group and groups appear in order of first use; re-putting "" on each pass moves the
            // default group's entries to the end.
            LinkedListMultimap<String, View> fieldViews = LinkedListMultimap.create();
            for (InputField field : fields) {
                View view = createFieldView(activity, container, inflater, field);
                if (view != null) {
                    fieldViews.put(field.getSourceKey() == null ? "" : field.getSourceKey(), view);
                }
                // keep the default group after the named ones
                fieldViews.putAll("", fieldViews.removeAll(""));
            }

            // Section titles appear only when at least one field has a named group; if every view
            // is in the default group, the views are added without separators.
            boolean singleGroup = fieldViews.keySet().size() == 1 && fieldViews.containsKey("");

            for (String groupKey : fieldViews.keySet()) {
                List<View> groupViews = fieldViews.get(groupKey);

                if (!singleGroup) {
                    // The default group takes a fixed string resource as its title, while a named
                    // group's key is looked up in localization with "" as the fallback.
                    String sectionTitle;
                    if ("".equals(groupKey)) {
                        sectionTitle = UiUtils.getString(R.string.payment_fields_default_group);
                    } else {
                        sectionTitle = LocalizationManager.getInstance().getTextOrDefault(groupKey, "");
                    }

                    // A null title leaves out the separator; an empty title still adds one.
                    if (sectionTitle != null) {
                        TextView separator = (TextView) inflater.inflate(R.layout.input_field_separator, container, false);
                        separator.setText(sectionTitle);
                        container.addView(separator);
                    }
                }
                for (View groupView : groupViews) {
                    container.addView(groupView);
                }
            }
        }
    }

    public static View createFieldView(Activity activity, LayoutInflater inflater, InputField inputField) {
        return createFieldView(activity, null, inflater, inputField);
    }

    /**
     * Returns null for disabled fields and for field types whose layout resource is 0. Otherwise
     * the view is inflated without being attached to group, which only supplies layout parameters,
     * and is then bound.
     */
    public static View createFieldView(Activity activity, ViewGroup group, LayoutInflater inflater, InputField inputField) {
        View result = null;

        if (!inputField.isDisabled()) {
            int res = inputField.getType().getLayout();
            if (res != 0) {
                View view = inflater.inflate(res, group, false);
                if (view != null) {
                    if (MelneLinLog.isVerboseEnabled(LOG_TAG)) {
                        MelneLinLog.logVerbose(LOG_TAG, String.valueOf(inputField));
                    }
                    bindField(activity, view, inputField);
                    result = view;
                }
            }
        }

        return result;
    }

    public static void bindField(Activity activity, View fieldView, InputField inputField) {
        if (inputField != null && fieldView != null) {
            InputFieldController controller = inputField.getController();
            inputField.getController().setActivity(activity);
            // The view and all settings are applied while the controller is frozen; only after it
            // is unfrozen is it refreshed and the field read back from it.
            controller.setFreeze(true);
            controller.setView(fieldView);

            // Label and hint go to layout views. TextFieldView controllers also get the field
            // description as helper text, which is why setupTextView skips the hint for them.
            if (inputField.getController() instanceof FieldLayoutView) {
                FieldLayoutView view = (FieldLayoutView) inputField.getController();
                view.setDescription(LocalizationManager.getInstance().getLocalizedText(inputField.getLabel()));
                view.setBottomDescription(inputField.getHint());
            }
            if (inputField.getController() instanceof TextFieldView) {
                {
                    final TextFieldView view = (TextFieldView) inputField.getController();
                    view.applyHelperText(LocalizationManager.getInstance().getLocalizedText(inputField.getDescription()));
                }
            }
            applyFieldSettings(controller, inputField);
            controller.setFreeze(false);
            controller.refresh();
            inputField.syncFromController();
        }
    }

    /**
     * Each branch that applies refreshes the view from the value after its own setup; Boolean
     * fields get only that refresh.
     */
    private static void applyFieldSettings(InputFieldController controller, InputField inputField) {
        if (inputField.isList()) {
            InputFieldBinder.populateSourceList(controller);
            controller.updateToView();
        }
        if (inputField.isText() || inputField.isDate()) {
            configureInput(controller, inputField);
            controller.updateToView();
        }
        if (inputField.getType() == InputFieldType.Boolean) {
            controller.updateToView();
        }
    }

    /**
     * Chooses input handling by field type. A non-empty default value is used as an input mask,
     * and then no digit filter is added. Decimal and Payment get the two-decimal filter, and
     * Number and the phone types get a digits-only filter. The digit listener becomes the first
     * input filter, followed by the regex filter and then, in applyFilters, the length filter.
     */
    private static void configureInput(InputFieldController controller, InputField inputField) {
        InputFieldType fieldType = inputField.getType();
        assert fieldType != null;
        int androidInputType = fieldType.getInputType();

        List<InputFilter> filters = new ArrayList<InputFilter>(3);

        DigitsKeyListener numericListener = null;
        if (!TextUtils.isEmpty(inputField.getDefaultValue())) {
            controller.setFormatter(new MaskedInputFormatter(inputField.getDefaultValue()));
        } else if (fieldType == InputFieldType.Decimal || fieldType == InputFieldType.Payment) {
            numericListener = new DecimalDigitsKeyListener();
        } else if (fieldType == InputFieldType.Number || fieldType == InputFieldType.PhoneNumber || fieldType == InputFieldType.PhoneNumberFormatted) {
            numericListener = new DigitsKeyListener(false, false);
        }
        if (numericListener != null) {
            filters.add(numericListener);
        }

        View dataView = controller.getDataView();
        if (dataView instanceof TextView) {
            TextView textView = (TextView) dataView;
            // Date fields only get a hint, taken from the description or from a fixed resource.
            // They skip setupTextView, so no filters, input type or validation listener are set
            // for them here.
            if (fieldType.isDate()) {
                String hint = inputField.getDescription();
                if (TextUtils.isEmpty(hint)) {
                    hint = MelneLinApplication.getApplicationResources().getString(R.string.payment_field_date_hint);
                }
                textView.setHint(LocalizationManager.getInstance().getLocalizedText(hint));
            } else {
                RegexInputFilter filter = RegexInputFilter.create(inputField.getValidationMatcher(), controller);
                if (filter != null) {
                    filters.add(filter);
                }
                setupTextView(inputField, textView, filters, androidInputType);
            }

            // Without a digit filter, an existing key listener is replaced by one that still
            // reports the field's input type. This runs after setupTextView, whose setInputType
            // may have installed its own listener.
            if (numericListener == null && textView.getKeyListener() != null) {
                textView.setKeyListener(new FixedInputTypeKeyListener(androidInputType));
            }

            // Per-type extras after the common setup: formatted phone numbers get a formatting
            // watcher, and text areas become multi-line, lifting the one-line limit set in
            // setupTextView. RawNumber and CardInfo get a numeric raw input type. CardInfo first
            // sets a text input type, so setRawInputType only switches the keyboard to numeric.
            // Other types get nothing extra.
            switch (fieldType) {
                case PhoneNumberFormatted: {
                    textView.addTextChangedListener(new PhoneNumberFormattingWatcher());
                    break;
                }
                case TextArea: {
                    textView.setSingleLine(false);
                    break;
                }
                case RawNumber: {
                    textView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                }
                case CardInfo: {
                    textView.setInputType(InputType.TYPE_CLASS_TEXT);
                    textView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                }
            }
        }
    }

    /**
     * The input type is set before the filters. The hint is set only for controllers that are not
     * TextFieldView, which already got helper text in bindField. The cursor is placed after any
     * existing text.
     */
    private static void setupTextView(InputField inputField, TextView textView, List<InputFilter> filters, int androidType) {
        textView.setInputType(androidType);
        applyFilters(textView, inputField, filters);
        if (!(inputField.getController() instanceof TextFieldView)) {
            textView.setHint(LocalizationManager.getInstance().getLocalizedText(inputField.getDescription()));
        }
        textView.setMaxLines(1);

        if (textView instanceof EditText) {
            EditText editText = (EditText) textView;
            int len = TextFormatUtils.safeLength(editText.getText());
            editText.setSelection(len, len);
        }
    }

    /**
     * The findViewById-based helpers ignore a null view and cast the result, so the id must refer
     * to a view of the expected type.
     */
    public static void setImageResourceById(View view, int id, int resource) {
        if (view != null) {
            setImageResource((ImageView) view.findViewById(id), resource);
        }
    }

    /**
     * Resource 0 clears the image by setting a null bitmap; any other id is loaded as a drawable
     * from the application resources.
     */
    public static void setImageResource(ImageView imageView, int resource) {
        if (imageView != null) {
            if (resource == 0) {
                InputFieldBinder.setImageBitmap(imageView, null);
            } else {
                imageView.setImageDrawable(MelneLinApplication.getContext().getResources().getDrawable(resource));
            }
        }
    }

    public static void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Unlike setImageBitmap, a null drawable leaves the current image in place.
     */
    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Null text is shown as an empty string.
     */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setTextColorById(View view, int id, int color) {
        if (view != null) {
            setTextColor((TextView) view.findViewById(id), color);
        }
    }

    /**
     * Resource 0 empties the text instead of being passed to setText.
     */
    public static void setTextResource(TextView textView, int resource) {
        if (textView != null) {
            if (resource == 0) {
                setText(textView, null);
            } else {
                textView.setText(resource);
            }
        }
    }

    public static void setTextById(View view, int id, CharSequence text) {
        if (view != null) {
            setText((TextView) view.findViewById(id), text);
        }
    }

    public static void setTextResourceById(View view, int id, int resource) {
        if (view != null) {
            setTextResource((TextView) view.findViewById(id), resource);
        }
    }

    public static void setActivityText(Activity activity, int id, CharSequence text) {
        if (activity != null) {
            setText((TextView) activity.findViewById(id), text);
        }
    }

    /**
     * The cast is unchecked: the caller's target type decides T, and a mismatch surfaces as a
     * ClassCastException where the result is assigned.
     */
    public static <T extends View> T findView(View view, int id) {
        if (view == null) return null;
        return (T) view.findViewById(id);
    }

    /**
     * A length filter is added only when the maximum is positive and not below the minimum: with
     * min 0 and max 16 it is added, with max 0 it is not. setFilters replaces the view's filters
     * with this list, and runs only when the list is non-empty.
     */
    private static void applyFilters(TextView textView, InputField inputField, List<InputFilter> filters) {
        InputFilter maxLengthFilter = null;

        InputFieldController controller = inputField.getController();
        if (controller.getMaximumLength() >= controller.getMinimumLength() && controller.getMaximumLength() > 0) {
            maxLengthFilter = controller.createLengthFilter();
        }
        if (maxLengthFilter != null) {
            filters.add(maxLengthFilter);
        }

        if (!CollectionUtils.isEmpty(filters)) {
            textView.setFilters(filters.toArray(new InputFilter[filters.size()]));
        }

        // Fields not validated at runtime are trimmed and validated when focus leaves, chained
        // after any focus listener already on the view; runtime fields are instead revalidated on
        // every change.
        if (!inputField.getType().isRuntimeValidation()) {
            addFocusListener(textView, new ValidationFocusListener(inputField));
        } else {
            controller.addPriorityChangeListener(new DirtyMarkingListener());
        }
    }

    /**
     * An empty list leaves the spinner's current adapter in place.
     */
    public static <T> void setSpinnerItems(Spinner spinner, Context context, List<T> values) {
        if (!CollectionUtils.isEmpty(values)) {
            ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, R.layout.melnelin_spinner_simple_text, values);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Reuses the list view's existing adapter, found through UiUtils.getWrappedAdapter, and
     * creates and sets a new one only when none is found.
     */
    private static <T extends NameValue> void setListItems(ListView listView, List<T> values) {
        ListScreenAdapter<T> adapter = (ListScreenAdapter<T>) UiUtils.getWrappedAdapter(listView);
        if (adapter == null) {
            adapter = new ListScreenAdapter<T>(listView.getContext());
            listView.setAdapter(adapter);
        }

        adapter.setItems(values);
    }

    /**
     * Requires a controller that has both a source field and a view. CardList, OperatorList and
     * every other list type get a fresh adapter handed to the controller. ListScreen instead fills
     * the data view, which must be a ListView, reusing its adapter. Items are cast unchecked to
     * the element type each adapter expects.
     */
    public static void populateSourceList(InputFieldController controller) {
        if (controller != null && controller.getSource() != null && controller.getView() != null) {
            View listView = controller.getView();
            InputField inputField = controller.getSource();
            if (inputField.getType() == InputFieldType.CardList) {
                CardListAdapter adapter = new CardListAdapter(listView.getContext());
                adapter.setItems((List<CardInfo>) inputField.getItems());
                controller.setAdapter2(adapter);
            } else if (inputField.getType() == InputFieldType.OperatorList) {
                OperatorListAdapter adapter = new OperatorListAdapter(listView.getContext());
                adapter.setItems((List<ServiceInfo>) inputField.getItems());
                controller.setAdapter2(adapter);
            } else if (inputField.getType() == InputFieldType.ListScreen) {
                setListItems((ListView) controller.getDataView(), inputField.getItems());
            } else {
                NameValueListAdapter adapter = new NameValueListAdapter(listView.getContext());
                adapter.setItems((List<NameValue>) inputField.getItems());
                controller.setAdapter2(adapter);
            }
        }
    }

    /**
     * A null view reads as empty text.
     */
    public static String textOf(TextView textView) {
        if (textView == null) return "";
        CharSequence text = textView.getText();
        return String.valueOf(text);
    }

    /**
     * Keeps an existing focus listener by wrapping it together with the new one, which runs
     * second; a null view or listener is ignored.
     */
    public static void addFocusListener(View view, View.OnFocusChangeListener listener) {
        if (listener != null && view != null) {
            View.OnFocusChangeListener current = view.getOnFocusChangeListener();
            if (current == null) {
                view.setOnFocusChangeListener(listener);
            } else {
                view.setOnFocusChangeListener(new ChainedFocusListener(current, listener));
            }
        }
    }

    /**
     * Adds the drawable's padding to the view's own padding: with a top padding of 8 and a
     * drawable padding of 4, the result is 12. Padding is read before the background is set,
     * because setting a background can change the view's padding. A null background leaves the
     * padding as it is. The view must not be null.
     */
    public static void setBackgroundWithPadding(View view, Drawable background) {
        Rect bounds = new Rect();
        if (background != null) {
            background.getPadding(bounds);
        }
        int topPadding = view.getPaddingTop() + bounds.top;
        int leftPadding = view.getPaddingLeft() + bounds.left;
        int rightPadding = view.getPaddingRight() + bounds.right;
        int bottomPadding = view.getPaddingBottom() + bounds.bottom;
        setBackgroundCompat(view, background);
        view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(View view, Drawable background) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background);
            } else {
                view.setBackgroundDrawable(background);
            }
        }
    }
}
