/*
 * Gives BaseListAdapter the organization row layout, an OrganizationViewHolder for each row and a
 * binding step that casts each item to UnicomOrganizationInfo.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;

public class OrganizationAdapter extends BaseListAdapter {

    @Override
    protected View createView(int i, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.list_row_unicom_organization,
                viewGroup, false);
    }

    protected OrganizationViewHolder createViewHolder(int i, View view, ViewGroup viewGroup) {
        return new OrganizationViewHolder(view);
    }

    protected void bindHolder(int i, View view, ViewGroup viewGroup, OrganizationViewHolder organizationViewHolder) {
        organizationViewHolder.bind((UnicomOrganizationInfo) getItem(i));
    }

    /**
     * The holder comes back from the base class as Object and is cast to the type createHolder
     * produced.
     */
    @Override
    protected void bindView(int i, View view, ViewGroup viewGroup, Object o) {
        bindHolder(i, view, viewGroup, (OrganizationViewHolder) o);
    }

    @Override
    protected Object createHolder(int i, View view, ViewGroup viewGroup) {
        return createViewHolder(i, view, viewGroup);
    }

    public OrganizationAdapter(Context context) {
        super(context);
    }

    /**
     * Row ids come from the organization's own id, not from its position.
     */
    @Override
    public long getItemId(int i) {
        return ((UnicomOrganizationInfo) getItem(i)).getId();
    }
}
