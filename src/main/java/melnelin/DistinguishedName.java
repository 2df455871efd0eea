package melnelin;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from an X.500 distinguished name in its RFC 2253 form, where the most
 * specific name component comes first.
 */
final class DistinguishedName {
    private final String dn;

    DistinguishedName(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the value of the first, most specific attribute of the given type, compared without
     * case, with escapes and quotes removed; null when the name has no such attribute.
     */
    String findValue(String attributeType) {
        int pos = 0;
        final int length = dn.length();
        while (pos < length) {
            int equals = dn.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            String type = dn.substring(pos, equals).trim();

            StringBuilder value = new StringBuilder();
            int i = equals + 1;
            boolean quoted = i < length && dn.charAt(i) == '"';
            if (quoted) {
                i++;
            }
            for (; i < length; i++) {
                char c = dn.charAt(i);
                if (c == '\\' && i + 1 < length) {
                    i++;
                    value.append(unescape(dn, i));
                    if (isHexPair(dn, i)) {
                        i++;
                    }
                } else if (quoted && c == '"') {
                    quoted = false;
                } else if (!quoted && (c == ',' || c == '+' || c == ';')) {
                    break;
                } else {
                    value.append(c);
                }
            }

            if (type.equalsIgnoreCase(attributeType)) {
                return value.toString();
            }
            pos = i + 1;
        }
        return null;
    }

    private static boolean isHexPair(String s, int i) {
        return i + 1 < s.length() && Character.digit(s.charAt(i), 16) >= 0
                && Character.digit(s.charAt(i + 1), 16) >= 0;
    }

    /**
     * An escaped character is either a hex pair standing for one byte or a special character taken
     * as it is. Non-ASCII bytes are kept as their Latin-1 characters.
     */
    private static char unescape(String s, int i) {
        if (isHexPair(s, i)) {
            return (char) Integer.parseInt(s.substring(i, i + 2), 16);
        }
        return s.charAt(i);
    }
}
