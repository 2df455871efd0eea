/*
 * Mutable record for one device contact. Phones and emails are sets, so repeated values collapse,
 * and both start empty rather than null.
 */
package melnelin;

import java.util.HashSet;

public class ContactInfo {
    public HashSet<String> emails = new HashSet();
    public String firstName;
    public String lastName;
    public String lookupUri;
    public HashSet<String> phones = new HashSet();
    public String displayName;
    public String primaryEmail;
}
