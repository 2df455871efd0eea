/*
 * Keeps an ordered list of invoice contacts, with one inflated row per contact inside the given
 * container. It splits a total amount across the contacts and reports each contact's amount for
 * submission. addContacts wraps each contact, inflates and attaches a row, sorts the contacts and
 * then rebinds every row by index, so row i always shows contact i. The button, text and edit
 * fields act as a shared cursor: bindItemFields and bindItemButtons point them at one row, and
 * applyItemState, selectAmountEditText and the static accessors work on whichever row they point
 * at last. setTotalAmount recomputes every contact's share and rewrites all rows.
 */
package com.torrelio.ui.invoice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.InvoceUserContactInfo;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.operation.CreateSocialAccountOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.ContactAmountTextWatcher;
import melnelin.ContactEditClickListener;
import melnelin.ContactRemoveClickListener;
import melnelin.ContactSaveClickListener;
import melnelin.ContactViewClickListener;
import melnelin.GlideLoader;
import melnelin.TextFormatUtils;

public class InvoceListContactsController {

    /* Для перемены видимости кнопок редакции контакта в списке. */
    public enum ItemState {
        EDIT,
        VIEW
    }

    /**
     * contacts and itemViews are parallel lists: after binding, the row at index i displays the
     * contact at index i.
     */
    private ArrayList<InvoceUserContactInfo> contacts = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    private Context context;

    private ViewGroup container;
    /**
     * These view fields hold the widgets of one row only, the row last passed to bindItemFields or
     * bindItemButtons, and every later bind moves them.
     */
    private Button editButton;
    private Button cancelButton;
    private Button deleteButton;
    private Button confirmButton;
    private TextView nameTextView;
    private TextView amountTextView;
    private EditText amountEditText;
    /**
     * Stays 0 until setTotalAmount is called, and while it is 0 computeShare gives every contact
     * 0.
     */
    private int totalAmount = 0;
    /**
     * Null until setItemState is called, and applyItemState switches on it, so the state must be
     * set before a row's state is applied.
     */
    private ItemState itemState;

    private final int avatarPlaceholder;

    /**
     * These static accessors let code outside the class read and drive private state; the ones
     * that act on the current row depend on the last bind or selectAmountEditText call.
     */
    public static EditText getAmountEditText(InvoceListContactsController controller) {
        return controller.amountEditText;
    }

    public static ItemState setItemState(InvoceListContactsController controller, ItemState itemState) {
        controller.itemState = itemState;
        return itemState;
    }

    public static void applyItemStateAt(InvoceListContactsController controller, int i) {
        controller.applyItemState(i);
    }

    public static List<View> getItemViews(InvoceListContactsController controller) {
        return controller.itemViews;
    }

    public static void selectAmountEditText(InvoceListContactsController controller, int i) {
        controller.selectAmountEditText(i);
    }

    public static ViewGroup getContainer(InvoceListContactsController controller) {
        return controller.container;
    }

    public static ArrayList<InvoceUserContactInfo> getContacts(InvoceListContactsController controller) {
        return controller.contacts;
    }

    public static void bindAllItemButtons(InvoceListContactsController controller) {
        controller.bindAllItemButtons();
    }

    public static void refreshAmounts(InvoceListContactsController controller) {
        controller.refreshAmounts();
    }

    public InvoceListContactsController(Context context, ViewGroup linearLayoutContainer, int avatarPlaceholder) {
        this.context = context;
        this.container = linearLayoutContainer;
        this.avatarPlaceholder = avatarPlaceholder;
    }

    public void addContacts(Collection<UserContactInfo> newUserContacts) {
        // An empty collection changes nothing, not even the order or bindings of existing rows.
        if (!CollectionUtils.isEmpty(newUserContacts)) {            // проверка, что коллекция не пустая
            for (UserContactInfo contactInfo : newUserContacts) {     // перебор контактов из коллекции newUserContacts
                contacts.add(new InvoceUserContactInfo(contactInfo));    // добавление в лист
                // Each new row is bound at once with its unsorted index, and the sort below may
                // then move contacts.
                addItemView(contacts.size() - 1);
            }
            Collections.sort(contacts);
            // Rebinding every row after the sort realigns rows with contacts, e.g. existing [B]
            // plus new [A] gives rows showing B, A, then sorted contacts A, B, and the rebind
            // makes row 0 show A.
            bindAllItems();                                           // привязка данных и обработчиков
        }
    }

    /**
     * itemViews.add must come before bindItem because bindItemFields looks the row up by index.
     * addView appends at the end, so the container order matches itemViews.
     */
    private void addItemView(int index) {                               // один контакт
        final View itemView = createItemView();
        itemViews.add(itemView);
        bindItem(itemView, contacts.get(index), index);
        container.addView(itemView);
    }

    /**
     * Integer split with the remainder going one unit each to the last contacts: total 10 over 3
     * contacts gives 10/3 = 3 and remainder 1, so only index 2 (>= 3 - 1) gets 4, for shares 3, 3,
     * 4 summing to 10.
     */
    private int computeShare(int i) {
        if (totalAmount == 0 || CollectionUtils.isEmpty(contacts)) {
            return 0;
        }
        final int shareAmount = totalAmount / contacts.size();              // целая часть доли
        final int remainder = totalAmount % contacts.size();                // остаток
        int share;
        if (remainder == 0) {
            share = shareAmount;
        } else {
            // остаток распределяется по единице на последние контакты
            share = i >= contacts.size() - remainder ? 1 : 0;
            share += shareAmount;
        }
        return share;
    }

    public View createItemView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the row root's layout_* attributes are not applied;
        // the row is attached to the container later.
        final View view = inflater.inflate(R.layout.contact_invoce_list_item, null);
        return view;
    }

    /**
     * Moves the shared cursor to row index, then attaches listeners that receive the controller
     * rather than the index; the index is available from the button tags set in bindItemButtons.
     */
    private void bindItem(View itemView, final InvoceUserContactInfo contactInfo, final int index) {
        bindItemFields(index);
        editButton.setOnClickListener(new ContactEditClickListener(this));
        cancelButton.setOnClickListener(new ContactViewClickListener(this));
        deleteButton.setOnClickListener(new ContactRemoveClickListener(this));
        confirmButton.setOnClickListener(new ContactSaveClickListener(this));
        // The previous watcher is kept in a keyed tag and removed, so rebinding the same row does
        // not stack watchers on one EditText.
        final Object oldWatcher = amountEditText.getTag(R.id.amountEditText);
        if (oldWatcher instanceof ContactAmountTextWatcher) {
            amountEditText.removeTextChangedListener((ContactAmountTextWatcher) oldWatcher);
        }
        final ContactAmountTextWatcher amountWatcher = new ContactAmountTextWatcher(this);
        amountEditText.addTextChangedListener(amountWatcher);
        amountEditText.setTag(R.id.amountEditText, amountWatcher);

        final ImageView avatarImageView = (ImageView) itemView.findViewById(R.id.avatarImageView);
        loadAvatar(avatarImageView, contactInfo.getContactInfo().getContactLookupUri());
        nameTextView.setText(contactInfo.getContactInfo().getDisplayName());
        // The text is set after the new watcher is attached, so that watcher is notified of this
        // change.
        amountEditText.setText(String.valueOf(contactInfo.getPosition()));
    }

    private void bindAllItemButtons() {
        for (int i = 0; i < itemViews.size(); i++) {
            bindItemButtons(i);
        }
    }
    /**
     * Each button is tagged with its row index so a click handler can tell which row it came from;
     * the tags must be rewritten whenever indices shift.
     */
    private void bindItemButtons(int index) {
        View itemView = itemViews.get(index);
        confirmButton = (Button) itemView.findViewById(R.id.okButton);
        cancelButton = (Button) itemView.findViewById(R.id.abortButton);
        editButton = (Button) itemView.findViewById(R.id.editButton);
        deleteButton = (Button) itemView.findViewById(R.id.delButton);
        
        editButton.setTag(index);
        deleteButton.setTag(index);
        confirmButton.setTag(index);
        cancelButton.setTag(index);
    }

    /**
     * Repoints the cursor at row index and resets both amount widgets from the stored position,
     * replacing any text typed into the EditText, before swapping visibility. EDIT shows the edit
     * field with confirm and cancel, and VIEW shows name, formatted amount, edit and delete.
     */
    private void applyItemState(int index) {
        bindItemFields(index);

        switch (itemState) {
            case EDIT:
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                amountEditText.setVisibility(View.VISIBLE);
                amountTextView.setVisibility(View.GONE);
                nameTextView.setVisibility(View.GONE);
                break;
            case VIEW:
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                amountEditText.setVisibility(View.GONE);
                amountTextView.setVisibility(View.VISIBLE);
                nameTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the same stored position twice: ruble-formatted in the read-only text and as a plain
     * number in the edit field.
     */
    private void bindItemFields(int index) {
        bindItemButtons(index);
        View itemView = itemViews.get(index);
        nameTextView = (TextView) itemView.findViewById(R.id.contactNameTextView);
        amountTextView = (TextView) itemView.findViewById(R.id.amountTextView);
        amountEditText = (EditText) itemView.findViewById(R.id.amountEditText);
        amountTextView.setText(TextFormatUtils.formatWithRuble(String.valueOf(contacts.get(index).getPosition())));
        amountEditText.setText(String.valueOf(contacts.get(index).getPosition()));
    }

    /**
     * Moves only the edit-field cursor; the buttons and text views still point at their previous
     * row.
     */
    private void selectAmountEditText(int index) {
        amountEditText = (EditText) itemViews.get(index).findViewById(R.id.amountEditText);
    }

    private void bindAllItems() {
        for (int i = 0; i < contacts.size(); i++) {
            bindItem(itemViews.get(i), contacts.get(i), i);
        }
    }

    /**
     * The view tag under the avatar's id (Glide keeps its request in the plain tag) remembers the
     * last requested URI, so rebinding a view whose URI is unchanged starts no new image load.
     */
    private void loadAvatar(ImageView imageView, String uri) {
        final String tag = (String) imageView.getTag(R.id.avatarImageView);

        if (TextUtils.isEmpty(tag) || !tag.equals(uri)) {
            imageView.setTag(R.id.avatarImageView, uri);
            GlideLoader.loadImage(imageView.getContext(), uri, avatarPlaceholder, imageView);
        }
    }

    /**
     * Stores the total and then recomputes and rebinds every row, so each contact's position is
     * overwritten by its computed share.
     */
    public void setTotalAmount(int amount) {
        totalAmount = amount;
        refreshAll();
    }

    /**
     * Writes each row's widgets through findViewById without moving the cursor fields, so
     * positions and both displays stay in step.
     */
    private void refreshAmounts() {
        for (int i = 0; i < contacts.size(); i++) {
            contacts.get(i).setPosition(computeShare(i));
            TextView textView = (TextView) itemViews.get(i).findViewById(R.id.amountTextView);
            EditText editText = (EditText) itemViews.get(i).findViewById(R.id.amountEditText);
            textView.setText(TextFormatUtils.formatWithRuble(String.valueOf(contacts.get(i).getPosition())));
            editText.setText(String.valueOf(contacts.get(i).getPosition()));
        }
    }

    /**
     * After this the cursor fields are left on the last row.
     */
    private void refreshAll() {
        refreshAmounts();
        bindAllItems();
    }

    /**
     * Sums the current per-contact positions, not the totalAmount field, so edited shares count;
     * an empty list gives 0.
     */
    public int getTotalAmount() {
        int newAmount = 0;
        for (InvoceUserContactInfo userContactInfo : contacts) {
            newAmount += userContactInfo.getPosition();
        }
        return newAmount;
    }

    /**
     * Stops at the first contact whose position is 0; an empty list gives false.
     */
    public boolean hasZeroAmount() {
        boolean zeroAmount = false;
        for (InvoceUserContactInfo userContactInfo : contacts) {
            if (userContactInfo.getPosition() == 0) {
                zeroAmount = true;
                break;
            }
        }
        return zeroAmount;
    }

    /**
     * One payer per contact, in sorted order, made from the phone number and the position as a
     * BigDecimal.
     */
    public ArrayList<CreateSocialAccountOperation.Payer> getPayers() {
        ArrayList<CreateSocialAccountOperation.Payer> payers = new ArrayList<>();
        for (InvoceUserContactInfo contact : contacts) {
            payers.add(new CreateSocialAccountOperation.Payer(contact.getContactInfo().getPhoneNumber(), new BigDecimal(contact.getPosition())));
        }
        return payers;
    }

    public ArrayList<UserContactInfo> getContactInfos() {
        ArrayList<UserContactInfo> contactInfo = new ArrayList<>();
        for (InvoceUserContactInfo contact : contacts) {
            contactInfo.add(contact.getContactInfo());
        }
        return contactInfo;
    }
}
