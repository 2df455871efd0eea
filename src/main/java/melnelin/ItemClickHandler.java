/*
 * Row click handler for ContactsListAdapter. Outside selection mode it passes the row's contact to
 * the adapter's contactListener. In selection mode it flips the row's toggle, reports the new
 * state, and adds or removes the contact id in the adapter's selected set.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserContactInfo;

class ItemClickHandler implements View.OnClickListener {
    final ContactsListAdapter adapter;

    ItemClickHandler(ContactsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // A view without a holder tag is ignored.
        if (holder != null) {
            if (!adapter.selectionMode.isSelection()) {
                adapter.contactListener.onContactPicked((UserContactInfo) adapter.getItem(holder.position));
            } else {
                holder.checkBox.toggle();
                if (adapter.selectionListener != null)
                    adapter.selectionListener.onContactSelectionChanged(holder.checkBox.isChecked(), (UserContactInfo) adapter.getItem(holder.position));

                if (holder.checkBox.isChecked()) adapter.selectedIds.add(holder.contactId);
                else adapter.selectedIds.remove(holder.contactId);
            }
        }
    }

}
