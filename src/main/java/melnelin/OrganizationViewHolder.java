/*
 * Holds an organization row's views and fills them. The address and inn fields are hidden when
 * empty, and the inn label hides together with its value.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

final class OrganizationViewHolder {
    TextView name;
    TextView innValue;
    TextView innLabel;
    TextView address;


    public OrganizationViewHolder(View view) {
        name = (TextView) view.findViewById(R.id.name);
        innValue = (TextView) view.findViewById(R.id.inn_value);
        innLabel = (TextView) view.findViewById(R.id.inn_label);
        address = (TextView) view.findViewById(R.id.address);
    }

    public void bind(UnicomOrganizationInfo info) {
        name.setText(info.getName());
        setTextOrHide(info.getAddress(), address);
        setTextOrHide(info.getInn(), innValue, innLabel);
    }

    /**
     * Null or empty text sets the main view and each label to GONE, so they take no space;
     * otherwise all become visible and the text is set.
     */
    private void setTextOrHide(String text, TextView mainView, TextView... labels) {
        if (TextUtils.isEmpty(text)) {
            mainView.setVisibility(View.GONE);
            for (TextView label : labels) {
                label.setVisibility(View.GONE);
            }
        } else {
            mainView.setVisibility(View.VISIBLE);
            for (TextView label : labels) {
                label.setVisibility(View.VISIBLE);
            }
            mainView.setText(text);
        }
    }
}
