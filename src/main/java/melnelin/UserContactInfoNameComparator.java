/*
 * Orders contacts by display name, ignoring case. A null name counts as an empty string, so
 * contacts without a name sort before every named one.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;

import java.util.Comparator;

public final class UserContactInfoNameComparator implements Comparator<UserContactInfo> {
    @Override
    public int compare(UserContactInfo o1, UserContactInfo o2) {
        return compareByName(o1, o2);
    }

    public int compareByName(UserContactInfo o1, UserContactInfo o2) {
        String name1 = o1 . getDisplayName();
        if (name1 == null) {
            name1 = "";
        }

        String name2 = o2 . getDisplayName();
        if (name2 == null) {
            name2 = "";
        }

        // Case is ignored, so "abc" and "ABC" compare equal and return 0.
        return name1 . compareToIgnoreCase(name2);
    }
}
