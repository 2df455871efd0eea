/*
 * Base for report screens that fill a container with label and value rows by position, reusing
 * child views across bindings. Each set method rewrites and reshows the child already at the
 * index. When the container has no child there yet, it inflates one and appends it. hideRowsFrom
 * then hides any children past the last index used. MdmStatementRowBuilder, for one, counts
 * indexes up from 0 and ends with hideRowsFrom.
 */
package melnelin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportParameterInfo;

public abstract class ReportRowBuilder {

    private final ViewGroup container;
    private final LayoutInflater inflater;

    public ReportRowBuilder(ViewGroup container) {
        this.container = container;
        inflater = LayoutInflater.from(container.getContext());
    }

    private void addInfoRow(UserOperationReportParameterInfo fieldInfo) {
        // Inflated with the container as parent for layout parameters, but not attached until
        // addView.
        View rowView = inflater.inflate(R.layout.list_row_light_bold, container, false);
        InputFieldBinder.setTextById(rowView, R.id.text_left,
                LocalizationManager.getInstance().getLocalizedText(fieldInfo.getNote()));
        InputFieldBinder.setTextById(rowView, R.id.text_right, fieldInfo.getDisplayValue());
        container.addView(rowView);
    }

    private void addTwoColumnRow(CharSequence left, CharSequence right) {
        View rowView = inflater.inflate(R.layout.list_row_light_bold, container, false);
        InputFieldBinder.setTextById(rowView, R.id.text_left, left);
        InputFieldBinder.setTextById(rowView, R.id.text_right, right);
        container.addView(rowView);
    }

    private void addSingleLineRow(CharSequence data) {
        View rowView = inflater.inflate(R.layout.list_row_history_extended_single_line, container, false);
        InputFieldBinder.setTextById(rowView, R.id.text_left, data);
        container.addView(rowView);
    }

    protected void setInfoRow(UserOperationReportParameterInfo fieldInfo, int index) {
        // A missing child is appended at the end, so it lands at this index only when the
        // container holds exactly index children; indexes must therefore be filled in order from 0
        // without gaps.
        if (container.getChildCount() <= index) {
            addInfoRow(fieldInfo);
        } else {
            View rowView = container.getChildAt(index);
            InputFieldBinder.setTextById(rowView, R.id.text_left,
                    LocalizationManager.getInstance().getLocalizedText(fieldInfo.getNote()));
            InputFieldBinder.setTextById(rowView, R.id.text_right, fieldInfo.getDisplayValue());
            // Reused rows are made visible again, since an earlier hideRowsFrom may have hidden
            // them.
            UiUtils.setVisible(rowView, true);
        }
    }

    protected void setTwoColumnRow(CharSequence left, CharSequence right, int index) {
        if (container.getChildCount() <= index) {
            addTwoColumnRow(left, right);
        } else {
            View rowView = container.getChildAt(index);
            InputFieldBinder.setTextById(rowView, R.id.text_left, left);
            InputFieldBinder.setTextById(rowView, R.id.text_right, right);
            UiUtils.setVisible(rowView, true);
        }
    }

    protected void setRowByResId(int labelResId, CharSequence value, int index) {
        setTwoColumnRow(UiUtils.getString(labelResId), value, index);
    }

    protected void setSingleLineRow(CharSequence data, int index) {
        if (container.getChildCount() <= index) {
            addSingleLineRow(data);
        } else {
            View rowView = container.getChildAt(index);
            InputFieldBinder.setTextById(rowView, R.id.text_left, data);
            UiUtils.setVisible(rowView, true);
        }
    }

    protected void hideRowsFrom(int index) {
        final int count = container.getChildCount();
        // With index at or beyond the child count the loop does nothing; with 5 children and index
        // 3, children 3 and 4 are hidden.
        for (int i = index; i < count; ++i) {
            UiUtils.setVisible(container.getChildAt(i), false);
        }
    }
}
