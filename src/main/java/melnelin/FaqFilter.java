package melnelin;

import android.widget.Filter;

import com.torrelio.data.dto.FaqQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the adapter's FAQ questions by FaqQuestion.matchesQuery. The first pass keeps the full
 * list in adapter.questions; an empty query shows all of it again.
 */
class FaqFilter extends Filter {
    final FaqListAdapter adapter;

    FaqFilter(FaqListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        FilterResults results = new FilterResults();

        List<FaqQuestion> source;
        synchronized (adapter.lock) {
            if (adapter.questions == null) {
                adapter.questions = new ArrayList<>();
                for (Object item : adapter.getItems()) {
                    adapter.questions.add((FaqQuestion) item);
                }
            }
            source = new ArrayList<>(adapter.questions);
        }

        if (query == null || query.length() == 0) {
            results.values = source;
            results.count = source.size();
        } else {
            String queryString = query.toString();
            List<FaqQuestion> matched = new ArrayList<>();
            for (FaqQuestion question : source) {
                if (question.matchesQuery(queryString)) {
                    matched.add(question);
                }
            }
            results.values = matched;
            results.count = matched.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The shown rows are replaced directly; setItems would overwrite the full list kept in
        // adapter.questions.
        synchronized (adapter.lock) {
            adapter.getItems().clear();
            adapter.getItems().addAll((List<FaqQuestion>) results.values);
        }
        adapter.notifyDataSetChanged();
    }
}
