/*
 * Wraps a city as a name-value entry, keyed by the city id. It is built either from a UnicomCity
 * record or, given only an id, as a disabled placeholder titled with the unknown-city string
 * resource.
 */
package com.torrelio.data.model;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.UnicomCity;

import melnelin.LocalizationManager;

public class UnicomCityInfo extends NameValue {

    private final String title;

    private final boolean disabled;

    private final long cityId;

    public UnicomCityInfo(UnicomCity city) {
        super(city.id, city.title);
        this.cityId = city.id;
        this.title = city.title;
        this.disabled = city.disabled;
    }

    public UnicomCityInfo(long cityId) {
        super(cityId, MelneLinApplication.getApplicationResources().getString(R.string.unicom_cities_unknown));
        this.cityId = cityId;
        // Takes the title back from the superclass, so toString shows the same unknown-city text.
        this.title = getValue();
        this.disabled = true;
    }

    public long getCityId() {
        return cityId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public String toString() {
        // The stored title is passed through LocalizationManager, so the shown text can differ
        // from what getValue returns.
        return LocalizationManager.getInstance().getLocalizedText(title);
    }
}
