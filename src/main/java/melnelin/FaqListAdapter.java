/*
 * List adapter for FAQ rows. Each row is inflated with the adapter as its click listener. Each
 * row's holder ties together the title, the answer text and its container. Binding shows the
 * localized question and the answer as HTML with clickable links. setItems keeps the questions
 * list in step with the adapter items under one lock, and filtering uses a FaqFilter created on
 * first request.
 */
package melnelin;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.FaqQuestion;

import java.util.List;

public class FaqListAdapter extends SelectableListAdapter<Object, FaqViewHolder> implements Filterable {

    private FaqFilter filter;
    /**
     * Guards the questions list and the item replacement in setItems together.
     */
    final Object lock = new Object();
    /**
     * setItems refills this list only when it is non-null; while null, only the base items change.
     */
    List<FaqQuestion> questions;

    public FaqListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    protected View createView(int pos, ViewGroup parent) {
        View result = inflater.inflate(R.layout.list_row_faq_item, parent, false);
        // Row clicks go to the adapter itself.
        result.setOnClickListener(this);
        return result;
    }

    protected FaqViewHolder createHolder(int pos, View view, ViewGroup parent) {
        FaqViewHolder result = new FaqViewHolder();
        // The whole row acts as the toggle, and the list parent is kept as the detail container.
        result.toggleView = view;
        result.titleView = (TextView) view.findViewById(R.id.title);
        result.descriptionView = (TextView) view.findViewById(R.id.description);
        // Makes links inside the HTML answer respond to taps.
        result.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        result.detailView = view.findViewById(R.id.description_container);
        result.detailContainer = parent;
        return result;
    }

    @Override
    public void setItems(List items) {
        synchronized (lock) {
            if (questions != null) {
                // The list is cleared and refilled in place rather than replaced, so anyone
                // holding this reference sees the new contents; null or empty input leaves it
                // empty.
                questions.clear();
                if (!CollectionUtils.isEmpty(items)) {
                    questions.addAll(items);
                }
            }
            super.setItems(items);
        }
    }

    @Override
    protected void bindView(int pos, View rowView, ViewGroup parent, FaqViewHolder holder) {
        super.bindView(pos, rowView, parent, holder);
        // The cast assumes every item is a FaqQuestion.
        final FaqQuestion site = (FaqQuestion) getItem(pos);
        holder.titleView.setText(LocalizationManager.getInstance().getLocalizedText(site.getQuestion()));
        holder.position = pos;
        holder.descriptionView.setText(LocalizationManager.getInstance().getHtmlText(site.getAnswer()));
    }

    protected void makeTextSelectable(FaqViewHolder holder) {
        holder.descriptionView.setTextIsSelectable(true);
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards.
        if (filter == null) {
            filter = new FaqFilter(this);
        }
        return filter;
    }
}
