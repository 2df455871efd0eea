package melnelin;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

/**
 * Action bar search view that can show an error on its query field.
 */
public class ActionSearchView extends SearchView {

    public ActionSearchView(Context context) {
        super(context);
    }

    public void setError(CharSequence error) {
        getQueryField().setError(error);
    }

    public void clearError() {
        getQueryField().setError(null);
    }

    private TextView getQueryField() {
        return (TextView) findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }
}
