/*
 * Singleton that holds the current city list and an id index. UnicomCityUpdateListener replaces
 * both, and both start empty. getVisibleCities returns a fresh list of the cities whose
 * isDisabled() is false. getCity never returns null: an unknown id gives a new UnicomCityInfo
 * built from that id.
 */
package melnelin;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.torrelio.data.model.UnicomCityInfo;
import com.torrelio.util.UpdateListener;

import java.util.Collections;
import java.util.List;

public class UnicomCityRegistry {
	private static final UnicomCityRegistry instance = new UnicomCityRegistry();
	public static final UpdateListener updateListener = new UnicomCityUpdateListener();

	private UnicomCityRegistry() {
	}

	public static UnicomCityRegistry getInstance() {
		return instance;
	}

	public List<UnicomCityInfo> getVisibleCities() {
		return Lists.newArrayList(Collections2.filter(cities, new UnicomCityVisibilityPredicate(this)));
	}

	public UnicomCityInfo getCity(final long cityId) {
		final UnicomCityInfo city = cityById.get(cityId);
		return city == null ? new UnicomCityInfo(cityId) : city;
	}

	/**
	 * Package-private so the update listener can swap in new instances. They are replaced by
	 * reassignment, not changed in place.
	 */
	SparseObjectArray<UnicomCityInfo> cityById = new SparseObjectArray<>(0);
	List<UnicomCityInfo> cities = Collections.<UnicomCityInfo>emptyList();

}
