/*
 * Rebuilds the city registry from the database on each update. The loaded rows are mapped to
 * UnicomCityInfo and put into a sparse array indexed by city id, sized to the list. Both the index
 * and the list are then assigned to the singleton.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.UnicomCityInfo;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.List;

@SuppressWarnings("AssignmentToCollectionOrArrayFieldFromParameter")
final class UnicomCityUpdateListener implements UpdateListener {
	@Override
	public void onUpdate(final UpdateKind kind, final Bundle extra) {
		final List<UnicomCityInfo> cities = DatabaseMapper.mapUnicomCities(DatabaseUtils2.loadUnicomCities());
		final SparseObjectArray<UnicomCityInfo> cityById;
		if (CollectionUtils.isEmpty(cities)) {
			cityById = new SparseObjectArray<>(0);
		} else {
			cityById = new SparseObjectArray<>(cities.size());
			for (UnicomCityInfo city : cities) {
				cityById.put(city.getCityId(), city);
			}
		}
		final UnicomCityRegistry registry = UnicomCityRegistry.getInstance();
		// The index is assigned before the list, so a reader between these two lines sees the new
		// index alongside the old list.
		registry.cityById = cityById;
		registry.cities = cities;
	}
	
}
