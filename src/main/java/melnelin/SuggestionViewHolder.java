/*
 * Row holder for SuggestionAdapter that shows a suggestion's display text and, while a query is
 * active, colours its first case-insensitive match.
 */
package melnelin;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torrelio.data.model.SuggestionData;

public class SuggestionViewHolder {
    final SuggestionAdapter adapter;

    TextView textView;

    SuggestionViewHolder(SuggestionAdapter adapter, View rowView) {
        this.adapter = adapter;
        // Row layouts must contain a TextView with the id android.R.id.text1.
        textView = (TextView) rowView.findViewById(android.R.id.text1);
    }

    protected void bind(SuggestionData suggestion) {
        CharSequence text;
        if (!TextUtils.isEmpty(adapter.filterQuery)) {
            SpannableString spannableString = new SpannableString(adapter.getFilter().convertResultToString(suggestion));
            text = spannableString;
            String value = adapter.getFilter().convertResultToString(suggestion).toString().toLowerCase();
            // Only the first occurrence is coloured; with no match the text stays plain.
            int start = value.indexOf(adapter.filterQuery);
            if (start >= 0) {
                // For example, the query "ank" in "Melnelin" colours offsets 2 to 5.
                spannableString.setSpan(
                        new ForegroundColorSpan(ColorUtils2.mainBlue),
                        mapOffset(start),
                        start + adapter.filterQuery.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        } else {
            text = adapter.getFilter().convertResultToString(suggestion);
        }
        textView.setText(text);
    }

    /**
     * Returns the offset unchanged; only the span's start passes through it.
     */
    protected int mapOffset(int offset) {
        return offset;
    }
}
