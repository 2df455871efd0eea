/*
 * Predicate that decides whether a contact belongs in a list.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;

public interface ContactFilter {
    boolean matches(UserContactInfo contact);
}
