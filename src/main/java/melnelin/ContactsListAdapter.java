/*
 * Sectioned contacts adapter that shows each row's name and avatar and, in selection modes, a
 * check toggle. Selection is tracked by database id in selectedIds. bindHolder restores each row's
 * check state from that set, and applySelection rewrites it and updates the rows already on
 * screen. Row clicks go to ItemClickHandler.
 */
package melnelin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.ContactSelectionMode;

import java.util.HashSet;
import java.util.Set;

public class ContactsListAdapter extends SectionedListAdapter {
    final ContactSelectionChangeListener selectionListener;

    /**
     * Keyed by contact id rather than by row, so a recycled row shows the state of the contact it
     * now holds.
     */
    HashSet<Long> selectedIds = new HashSet<>();
    ContactSelectionMode selectionMode = ContactSelectionMode.NONE;
    /**
     * Can be replaced through setContactListener. By default a pick opens the contact's profile
     * screen.
     */
    ContactPickListener contactListener = new ContactClickDelegate(this);

    private final ListView listView;
    /**
     * One handler is shared by all rows, and it finds the clicked row's holder through the view's
     * tag.
     */
    private final View.OnClickListener itemClickListener = new ItemClickHandler(this);

    public ContactsListAdapter(Activity context, ListView listView, ContactSelectionChangeListener selectionListener) {
        super(context);
        this.listView = listView;
        this.selectionListener = selectionListener;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, Object holder) {
        bindHolder(position, view, parent, (ContactViewHolder) holder);
    }

    @Override
    protected Object createHolder(int position, View view, ViewGroup parent) {
        return createHolder4(position, view, parent);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        View v = inflater.inflate(R.layout.contact2_list_item, parent, false);
        // Set once at inflation. Recycled views keep it, so binding does not attach it again.
        v.setOnClickListener(itemClickListener);
        return v;
    }

    protected ContactViewHolder createHolder4(int position, View view, ViewGroup parent) {
        ContactViewHolder holder = new ContactViewHolder();
        holder.checkBox = (ToggleButton) view.findViewById(R.id.checkedButton);
        holder.avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
        holder.avatarLoader = new ImageHolder(holder.avatarView);
        holder.nameView = (TextView) view.findViewById(R.id.contactNameTextView);
        return holder;
    }

    protected void bindHolder(int position, View view, ViewGroup parent, ContactViewHolder holder) {
        UserContactInfo contact = (UserContactInfo) getItem(position);
        // Stored on the holder so the shared click handler knows which contact and position this
        // row shows.
        holder.contactId = contact.getDbId();
        holder.position = position;
        // The check state is set on every bind because a recycled row's toggle still shows the
        // previous contact's state.
        if (selectionMode.isSelection()) {
            holder.checkBox.setChecked(selectedIds.contains(holder.contactId));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else
            holder.checkBox.setVisibility(View.GONE);

        holder.nameView.setText(contact.getDisplayName());

        GlideLoader.loadImage(getContext(), contact.getContactLookupUri(), R.drawable.ic_avatar_default, holder.avatarView);
    }

    /**
     * Replaces the whole selection: it sets the mode, clears the old ids, adds the given contacts'
     * ids, then updates the visible rows at once instead of waiting for a rebind.
     */
    public void applySelection(ContactSelectionMode mode, Set<UserContactInfo> contacts) {
        this.selectionMode = mode;
        selectedIds.clear();
        for (UserContactInfo contact : contacts)
            selectedIds.add(contact.getDbId());
        refreshCheckStates();
    }

    private void refreshCheckStates() {
        // Only rows attached to the ListView are touched, and off-screen rows pick up the state in
        // bindHolder. Untagged children are skipped.
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null) {
                ContactViewHolder holder = (ContactViewHolder) tag;
                holder.checkBox.setVisibility(selectionMode.isSelection() ? View.VISIBLE : View.GONE);
                if (selectionMode.isSelection())
                    holder.checkBox.setChecked(selectedIds.contains(holder.contactId));
            }
        }
    }

    @Override
    public String getSortKey(int position) {
        return ((UserContactInfo) items.get(position)).getDisplayName();
    }

    public void setContactListener(ContactPickListener contactListener) {
        this.contactListener = contactListener;
    }

}
