/*
 * Supplies FAQ questions to the FAQ activity. Local data comes from the database, sorted by
 * Ordered.ORDERING, and the server request comes from RequestFactory.faqRequest(). Every list
 * passes through updateList: local loads use loaded=false and server updates use loaded=true,
 * which decides between the progress view and the empty view.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.dto.FaqQuestion;
import com.torrelio.data.request.Request;
import com.torrelio.ui.faq.FaqActivity;

import java.util.Collections;
import java.util.List;

public class FaqQuestionLoader implements DataSource<FaqQuestion> {
    final FaqActivity activity;

    private FaqQuestionLoader(FaqActivity activity1) {
        activity = activity1;
    }

    /**
     * The marker only selects this overload and is ignored.
     */
    public FaqQuestionLoader(FaqActivity activity1, FaqUpdateListener marker) {
        this(activity1);
    }

    /**
     * With items present, both views are hidden. An empty list that is loaded shows the empty
     * view. An empty list that is not yet loaded shows progress, e.g. an empty local load keeps
     * the spinner until the server answers.
     */
    public void updateList(List<FaqQuestion> payments, boolean loaded) {
        FaqActivity.getAdapter(activity).setItems(payments);
        final boolean hasItems = !CollectionUtils.isEmpty(payments);
        if (!hasItems) {
            FaqActivity.getEmptyView(activity).setVisibility(loaded ? View.VISIBLE : View.GONE);
            FaqActivity.getProgressView(activity).setVisibility(loaded ? View.GONE : View.VISIBLE);
        } else {
            FaqActivity.getEmptyView(activity).setVisibility(View.GONE);
            FaqActivity.getProgressView(activity).setVisibility(View.GONE);
        }
    }
    @Override
    public void onDataLoaded(List<FaqQuestion> questions) {
        updateList(questions, false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDataUpdated(List<FaqQuestion> questions) {
        updateList(questions, true);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.faqRequest();
    }

    @Override
    public String getResultExtraKey() {
        // Bundle key under which the request result is read.
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<FaqQuestion> loadLocalData() {
        List<FaqQuestion> result = DatabaseUtils2.loadAll(FaqQuestion.class);
        // The list is sorted only when it has elements; a null or empty result is returned as is.
        if (!CollectionUtils.isEmpty(result)) {
            Collections.sort(result, Ordered.ORDERING);
        }
        return result;
    }

}
