/*
 * ORMLite table row keyed by phone number, plus a factory that turns a list of phone strings into
 * unsaved rows, one per number.
 */
package com.torrelio.ui.contacts.v_2_2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ContactMelnelinUser")
public class ContactMelnelinUser {

    @DatabaseField(id = true)
    public String phone;

    /**
     * Keeps input order and duplicates, so repeated numbers give rows with the same id; a null
     * list throws on size().
     */
    public static List<ContactMelnelinUser> fromPhones(List<String> phones) {
        List<ContactMelnelinUser> users = new ArrayList<ContactMelnelinUser>(phones.size());
        for (String number : phones) {
            ContactMelnelinUser user = new ContactMelnelinUser();
            user.phone = number;
            users.add(user);
        }
        return users;
    }
}
