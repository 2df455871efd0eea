/*
 * Guava predicate that accepts a city when its lowercased title starts with the stored prefix. The
 * prefix itself is not lowercased here, so callers lowercase it first, as searchCities does.
 */
package melnelin;

import com.google.common.base.Predicate;
import com.torrelio.data.dto.MdmFormCity;

class CityStartsWithPredicate implements Predicate<MdmFormCity> {

    final CityCatalog catalog;
    final String prefix;

    CityStartsWithPredicate(CityCatalog catalog, String prefix) {
        this.catalog = catalog;
        this.prefix = prefix;
    }

    @Override
    public boolean apply(MdmFormCity city) {
        return matches(city);
    }

    public boolean matches(MdmFormCity city) {
        return city.title.toLowerCase().startsWith(prefix);
    }

}
