/*
 * Lets ContactsLoadedListener objects register for contact loads and unregister again.
 */
package melnelin;

public interface ContactsLoadedSource {
    void addContactsLoadedListener(ContactsLoadedListener listener);
    void removeContactsLoadedListener(ContactsLoadedListener listener);
}
