/*
 * List adapter for suggestions that SuggestionFilter narrows by text. Rows come from suggestions,
 * which the filter replaces with each result list, while filteredSuggestions holds the full set
 * once the first filter pass has created it. Each row reuses a SuggestionViewHolder kept in the
 * view's tag, and both lists are guarded by lock because filtering runs off the main thread.
 */
package melnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.torrelio.R;
import com.torrelio.data.model.SuggestionData;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable{
    private Context context;
    private LayoutInflater inflater;

    private int layoutResId;
    private int dropDownLayoutResId;

    /**
     * The list now displayed; getCount and getSuggestion read it, and publishResults replaces it.
     */
    List<SuggestionData> suggestions;
    /**
     * Null until the first filter pass copies suggestions into it; after that it is the master
     * list every pass filters from.
     */
    ArrayList<SuggestionData> filteredSuggestions;
    /**
     * Lower-cased, normalized query of the last non-empty filter, or null; view holders highlight
     * it.
     */
    String filterQuery;

    Formatter displayTextConverter;
    Formatter queryNormalizer;

    private SuggestionFilter suggestionFilter;

    /**
     * Shared with SuggestionFilter, whose performFiltering runs on a worker thread.
     */
    final Object lock = new Object();

    public SuggestionAdapter(Context context) {
        init(context, new ArrayList<SuggestionData>());
    }

    private void init(Context context, List<SuggestionData> suggestions)  {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // getLayoutResId runs from the constructor, so a subclass override must not rely on its
        // own fields.
        this.dropDownLayoutResId = layoutResId = getLayoutResId();

        this.suggestions = suggestions;
    }

    protected int getLayoutResId() {
        return R.layout.list_row_simple_suggestion;
    }

    public void setDisplayTextConverter(Formatter displayTextConverter) {
        this.displayTextConverter = displayTextConverter;
    }

    public void setQueryNormalizer(Formatter queryNormalizer) {
        this.queryNormalizer = queryNormalizer;
    }

    public void addSuggestions(List<SuggestionData> suggestions) {
        synchronized (lock) {
            // After filtering has begun, additions go to the master list and appear only after the
            // next filter pass.
            if (filteredSuggestions != null) {
                CollectionUtils.copyCollection(filteredSuggestions, suggestions);
            } else {
                CollectionUtils.copyCollection(this.suggestions, suggestions);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSuggestions() {
        synchronized (lock) {
            if (filteredSuggestions != null) {
                filteredSuggestions.clear();
            } else {
                this.suggestions.clear();
            }
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    public SuggestionData getSuggestion(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever filtering reorders or shrinks the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, layoutResId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, dropDownLayoutResId);
    }

    private View getRowView(int position, View convertView, ViewGroup parent, int resLayout) {
        if (convertView == null) {
            convertView = inflater.inflate(resLayout, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }
        // Reused rows carry their holder in the tag, so only new rows are inflated.
        SuggestionViewHolder holder = (SuggestionViewHolder) convertView.getTag();
        holder.bind(getSuggestion(position));
        return convertView;
    }

    protected SuggestionViewHolder createViewHolder(View view) {
        return new SuggestionViewHolder(this, view);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every caller shares the same filter.
        if (suggestionFilter == null) {
            suggestionFilter = new SuggestionFilter(this);
        }
        return suggestionFilter;
    }
}
