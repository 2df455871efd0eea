/*
 * Reformats a text field after each edit, keeps the cursor near the edit, notifies the controller
 * and schedules suggestion requests. onTextChanged records where the edit ended. afterTextChanged
 * then rewrites the text through the state's formatter, applies the maximum length, places the
 * cursor and debounces requests on the controller's main-thread handler.
 */
package melnelin;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

class FieldTextWatcher implements TextWatcher {
    final InputFieldController controller;
    private TextView boundView;
    private EditText boundEditText;
    /**
     * End offset of the latest edit (start plus inserted count), read by afterTextChanged.
     */
    private int lastChangeEnd;

    FieldTextWatcher(InputFieldController controller) {
        this.controller = controller;
        lastChangeEnd = 0;
    }

    public void bindView(TextView textView) {
        boundView = textView;
        if (boundView instanceof EditText) {
            boundEditText = (EditText)boundView;
        } else {
            boundEditText = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastChangeEnd = start + count;
        // Number fields restart the input method on the view after every change.
        if (controller.view != null && controller.source.isNumber()) {
            controller.inputMethodManager.restartInput(controller.view);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String plain = String.valueOf(s);
        String formatted = controller.getState().getFormatter().format(plain);
        int maximumLength = controller.getMaximumLength();
        // Truncates only when a positive maximum is at least the minimum: max 10 and min 4 cut the
        // text to 10 chars, while max 0 leaves it whole.
        if (maximumLength >= controller.getMinimumLength() && maximumLength > 0) {
            formatted = TextFormatUtils.safeSubstring(formatted, 0, maximumLength);
       }
        String subFormatted;
        // Formats only the text up to the edit end: inserting one char at offset 2 gives end 3, so
        // with the identity formatter the caret lands after 3 chars.
        if (lastChangeEnd < plain.length()) {
            String substring = plain.substring(0, lastChangeEnd);
            subFormatted = controller.getState().getFormatter().format(substring);
        } else {
            subFormatted = formatted;
        }
        if (!plain.equals(formatted)) {
            if (boundView != null) {
                // Detaching around setText stops the rewrite from re-entering this watcher.
                boundView.removeTextChangedListener(this);
                boundView.setText(formatted);
                boundView.addTextChangedListener(this);
            }
            if (boundEditText != null) {
                // Clamped because truncation can leave subFormatted longer than the text.
                int selection = Math.min(boundEditText.getText().length(), subFormatted.length());
                Selection.setSelection(boundEditText.getText(), selection);
            }
        }
        controller.notifyUserChange();
        if (!controller.isFreeze() && controller.source.hasImageUrl()) {
            if (controller.activity instanceof SuggestionRequestService) {
                // Dropping every pending message on this handler means only the latest edit's
                // request can run.
                controller.handler.removeCallbacksAndMessages(null);
                // No new request is made while the view applies a chosen dropdown completion.
                boolean isPerformingCompletion = boundView instanceof AutoCompleteTextView &&
                        ((AutoCompleteTextView) boundView).isPerformingCompletion();
                if (!isPerformingCompletion) {
                    // Posts after getDefaultDate() milliseconds once the formatted text reaches
                    // getScale() chars.
                    if (formatted.length() >= controller.source.getScale()) {
                        controller.handler.postDelayed(new SuggestionRunnable(this),
                                controller.source.getDefaultDate());
                    } else if (!controller.source.hasDetailsUrl()) {
                        controller.onSuggestionNotLoaded();
                    }
                }
            }
        }
    }
}
