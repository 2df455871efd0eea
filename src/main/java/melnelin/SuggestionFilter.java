/*
 * Filter for SuggestionAdapter. On a worker thread it copies the adapter's master list and keeps
 * the entries whose display text contains the lower-cased, normalized query; on the main thread it
 * swaps the result into the adapter. It also sets the adapter's filterQuery, which
 * SuggestionViewHolder uses for highlighting.
 */
package melnelin;

import android.widget.Filter;

import com.torrelio.data.model.SuggestionData;

import java.util.ArrayList;
import java.util.List;

class SuggestionFilter extends Filter {
    final SuggestionAdapter adapter;

    SuggestionFilter(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // The first pass snapshots the unfiltered list; later passes start from that snapshot, not
        // from an earlier result.
        if (adapter.filteredSuggestions == null) {
            synchronized (adapter.lock) {
                adapter.filteredSuggestions = new ArrayList<>(adapter.suggestions);
            }
        }

        // An empty query clears the highlight and returns every entry.
        if (prefix == null || prefix.length() == 0) {
            adapter.filterQuery = null;

            ArrayList<SuggestionData> list;
            synchronized (adapter.lock) {
                list = new ArrayList<>(adapter.filteredSuggestions);
            }
            results.values = list;
            results.count = list.size();
        } else {
            // Lower-cased before normalization, so matching ignores case and queryNormalizer
            // always sees lowercase text.
            String prefixString = prefix.toString().toLowerCase();
            adapter.filterQuery = normalizeQuery(prefixString);

            ArrayList<SuggestionData> values;
            synchronized (adapter.lock) {
                values = new ArrayList<>(adapter.filteredSuggestions);
            }

            int count = values.size();


            ArrayList<SuggestionData> newValues = new ArrayList<>();

            for (int i = 0; i < count ; i++) {
                // Example: with no converter, the title "Card Main" becomes "card main", which the
                // query "ma" matches at index 5.
                String value = convertResultToString(values.get(i)).toString().toLowerCase();

                // This matches anywhere in the text; for example, "ank" matches "Melnelin".
                if (value.contains(adapter.filterQuery)) {
                    newValues.add(values.get(i));
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.suggestions = (List<SuggestionData>)results.values;
        // An empty result invalidates the list instead of only reporting a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        SuggestionData suggestion = (SuggestionData) resultValue;
        // Falls back to the raw title when no converter is set.
        return adapter.displayTextConverter != null
                ? adapter.displayTextConverter.format(suggestion.title)
                : suggestion.title;
    }

    public String normalizeQuery(String value) {
        return adapter.queryNormalizer != null
                ? adapter.queryNormalizer.format(value)
                : value;
    }
}
