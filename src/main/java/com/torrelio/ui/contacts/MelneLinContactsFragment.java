/*
 * Contacts list fragment filtered by MelneLinContactsFilter, built on BaseContactsFragment. It
 * supplies the fragment layout, a buttons layout per selection mode, the empty-list message and a
 * list header. updateUi shows that header only while there are contacts and the search string is
 * empty.
 */
package com.torrelio.ui.contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;

import java.util.List;

import melnelin.CollectionUtils;
import melnelin.ContactFilter;
import melnelin.MelneLinContactsFilter;
import melnelin.UiUtils;

/**
 * Contacts list with contacts, that are users of the service.
 *
 */
public class MelneLinContactsFragment extends BaseContactsFragment {

    /**
     * Fragment tag.
     */
    static final String FRAGMENT_TAG = MelneLinContactsFragment.class.getCanonicalName();

    /**
     * List header content view.
     */
    private View mHeaderContent;

    /**
     * Creates new fragment, that represents contacts, that are users of the service.
     *
     * @return fragment instance.
     */
    public static MelneLinContactsFragment newInstance() {
        MelneLinContactsFragment fragment = new MelneLinContactsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_melnelin_contacts_fragment;
    }

    @Override
    protected ContactFilter getContactsFilter() {
        return new MelneLinContactsFilter(this);
    }

    @Override
    public int getButtonsViewId(final ContactSelectionMode contactSelectionMode) {
        int id;
        switch (contactSelectionMode) {
            case INVOICE_CREATION:
                // Buttons view for invoice creation.
                id = R.layout.contacts_buttons_select_for_invoice;
                break;
            case CONTACT_ADDITION:
            default:
                // Buttons view for contact addition.
                id = CollectionUtils.isEmpty(mContacts) ? R.layout.contacts_buttons_melnelin_contacts_empty : 0;
                break;
        }
        return id;
    }

    @Override
    public void onContactsLoaded(final List<UserContactInfo> contacts) {
        super.onContactsLoaded(contacts);
        // Checked after super.onContactsLoaded, an empty mContacts swaps the empty view's text for
        // this list's own message.
        if (CollectionUtils.isEmpty(mContacts)) {
            TextView colorInput = (TextView) mEmpty.findViewById(R.id.textView);
            colorInput.setText(getText(R.string.contacts_contact_list_melnelin_empty));
        }
    }

    @Override
    protected void setupContactsListViewHeader(ListView view, LayoutInflater inflater) {
        super.setupContactsListViewHeader(view, inflater);
        View header = inflater.inflate(R.layout.contact_list_header_melnelin, view, false);
        mHeaderContent = header.findViewById(R.id.contact_list_header_content);
        // Passing false keeps the header from being selectable as a list item.
        view.addHeaderView(header, null, false);
    }

    @Override
    public void updateUi() {
        super.updateUi();
        // The header hides when the list is empty or a search is typed, so entering any search
        // text hides it even when matching contacts remain.
        UiUtils.setVisible(mHeaderContent, !CollectionUtils.isEmpty(mContacts) && TextUtils.isEmpty(getSearchString()));
    }
}
