/*
 * Holds the phone field's settings on top of FieldModel. It starts enabled with Country.Unknown,
 * and the country can be replaced through setCountry.
 */
package melnelin;

import com.torrelio.data.input.Country;

public class PhoneInputSettings extends FieldModel {
    private boolean enabled;
    private Country country;

    public PhoneInputSettings() {
        super();
        this.enabled = true;
        this.country = Country.Unknown;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns Country.Russia whatever setCountry stored.
     */
    public Country getDefaultCountry() {
        // Russia is used as default
        return Country.Russia;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}
