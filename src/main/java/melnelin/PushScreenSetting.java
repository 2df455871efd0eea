/*
 * Pairs a push screen type with an enabled flag, taken either from a hidden-screen record or given
 * directly. Equality and hashing use both fields.
 */
package melnelin;

import com.torrelio.data.dto.LeftMenuHiddenScreen;
import com.torrelio.gcm.PushActivityType;

public class PushScreenSetting {
    private final PushActivityType type;
    private final boolean enabled;

    public PushScreenSetting(LeftMenuHiddenScreen screen) {
        // A screen name that parseEnum cannot map falls back to UNKNOWN.
        type = ParcelUtils.parseEnum(PushActivityType.class, screen.screenName, PushActivityType.UNKNOWN);
        enabled = screen.enabled;
    }

    public PushScreenSetting(PushActivityType screenName, boolean enabled) {
        this.type = screenName;
        this.enabled = enabled;
    }

    public PushActivityType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared, so instances of a subclass never equal this class.
        if (o != null && getClass() == o.getClass()) {
            PushScreenSetting other = (PushScreenSetting) o;
            return enabled != other.enabled ? false : type == other.type;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        // For example, an enabled setting hashes to 31 times the type's hash plus 1.
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
