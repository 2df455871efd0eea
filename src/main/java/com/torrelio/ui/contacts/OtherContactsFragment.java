/*
 * Contacts list fragment filtered by OtherContactsFilter, built on BaseContactsFragment. It
 * supplies the fragment layout, a buttons layout per selection mode, the empty-list message and a
 * list header. Unlike the search-aware header rule of the sibling list, its header visibility
 * depends only on mContacts and mLoadedContacts.
 */
package com.torrelio.ui.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;

import java.util.List;

import melnelin.CollectionUtils;
import melnelin.ContactFilter;
import melnelin.OtherContactsFilter;
import melnelin.UiUtils;

/**
 * Contacts list with contacts, that aren't users of the service.
 *
 */
public class OtherContactsFragment extends BaseContactsFragment {

    /**
     * Fragment tag.
     */
    static final String FRAGMENT_TAG = OtherContactsFragment.class.getCanonicalName();

    /**
     * List header content view.
     */
    private View mHeaderContent;

    /**
     * Creates new fragment, that represents contacts, that aren't users of the service.
     *
     * @return fragment instance.
     */
    public static OtherContactsFragment newInstance() {
        OtherContactsFragment fragment = new OtherContactsFragment();
        return fragment;
    }

    @Override
    protected void setupContactsListViewHeader(ListView view, LayoutInflater inflater) {
        super.setupContactsListViewHeader(view, inflater);
        View header = inflater.inflate(R.layout.contact_list_header_other, view, false);
        mHeaderContent = header.findViewById(R.id.contact_list_header_content);
        view.addHeaderView(header, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_other_contacts_fragment;
    }

    @Override
    public int getButtonsViewId(final ContactSelectionMode contactSelectionMode) {
        int id;
        switch (contactSelectionMode) {
            case CONTACT_ADDITION:
                // Addition mode reuses the invoice selection buttons layout.
                id = R.layout.contacts_buttons_select_for_invoice;
                break;
            case INVOICE_CREATION:
            default:
                // Invoice mode, and any other mode, picks between the full and the empty-state
                // buttons: a null or empty mContacts gives the empty variant.
                id = (mContacts != null && !mContacts.isEmpty()) ?
                        R.layout.contacts_buttons_other_contacts :
                        R.layout.contacts_buttons_other_contacts_empty;
                break;
        }
        return id;
    }

    @Override
    protected ContactFilter getContactsFilter() {
        return new OtherContactsFilter(this);
    }

    @Override
    public void onContactsLoaded(final List<UserContactInfo> contacts) {
        super.onContactsLoaded(contacts);
        // Checked after super.onContactsLoaded, an empty mContacts swaps the empty view's text for
        // this list's own message.
        if (CollectionUtils.isEmpty(mContacts)) {
            TextView colorInput = (TextView) mEmpty.findViewById(R.id.textView);
            colorInput.setText(getText(R.string.contacts_contact_list_other_empty));
        }
    }

    @Override
    public void updateUi() {
        super.updateUi();
        // The header stays visible while there are contacts, and also when nothing was loaded at
        // all. It hides only when loaded contacts exist but mContacts is empty, for example 10
        // entries in mLoadedContacts and none in mContacts.
        UiUtils.setVisible(mHeaderContent, !CollectionUtils.isEmpty(mContacts) || CollectionUtils.isEmpty(mLoadedContacts));
    }
}
