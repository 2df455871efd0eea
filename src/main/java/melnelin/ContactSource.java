/*
 * Supplies a list of contacts; ContactsProvider reads them from the device contacts provider.
 */
package melnelin;

import java.util.List;

public interface ContactSource {
    List<ContactInfo> getContacts();
}
