/*
 * Formatter that returns text unchanged in both directions; InputFieldState uses it by default.
 */
package melnelin;

class IdentityFormatter implements Formatter {

    @Override
    public String format(String value) {
        return value;
    }

    @Override
    public String unformat(String value) {
        return value;
    }
}
