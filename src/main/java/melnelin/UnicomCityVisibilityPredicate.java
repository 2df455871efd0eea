/*
 * Guava Predicate used by UnicomCityRegistry.getVisibleCities. A city passes when isDisabled()
 * returns false, so filtering keeps only enabled cities.
 */
package melnelin;

import com.google.common.base.Predicate;
import com.torrelio.data.model.UnicomCityInfo;

class UnicomCityVisibilityPredicate implements Predicate<UnicomCityInfo> {
	final UnicomCityRegistry owner;

	UnicomCityVisibilityPredicate(UnicomCityRegistry owner) {
		this.owner = owner;
	}

	@Override
	public boolean apply(final UnicomCityInfo input) {
		return isVisible(input);
	}

	public boolean isVisible(final UnicomCityInfo city) {
		return !city.isDisabled();
	}
}
