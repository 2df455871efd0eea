/*
 * Parses location payloads into model objects: refill points from "sites.sites", and metro
 * stations with their nearby points from "metro_station_list". A missing wrapper object or array
 * gives an empty result, not an error. Within each element, latitude, longitude, name and address
 * are required and throw JSONException if absent. Every list of station points passes through
 * parseStationPoints, which returns it after CollectionUtils.sortInPlace. Nested stations read
 * "places_count_near_by_metro", while the flat point list reads "places_near_by_metro".
 */
package melnelin;

import com.torrelio.data.model.MetroStation;
import com.torrelio.data.model.MetroStationPoint;
import com.torrelio.data.model.PointRefill;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationParser {
	/**
	 * Always returns a mutable list. It is empty when either "sites" level is missing, and bank
	 * defaults to "".
	 */
	public static List<PointRefill> parsePointRefills(final JSONObject jso) throws JSONException {
		final List<PointRefill> locations = new ArrayList<>();

		final JSONObject data = jso.optJSONObject("sites");
		if (data != null) {
			final JSONArray points = data.optJSONArray("sites");
			if (!CollectionUtils.isEmpty(points)) {
				for (int i = 0, pointsCount = points.length(); i < pointsCount; ++i) {
					final JSONObject position
							= points.getJSONObject(i);
					locations.add(new PointRefill(
							position.getDouble("latitude"),
							position.getDouble("longitude"),
							position.getString("salePointName"),
							position.getString("address"),
							position.optString("bank", "")
					));
				}
			}
		}
		return locations;
	}

	public static Collection<MetroStation> parseMetroStations(final JSONObject jso) throws JSONException {
		final List<MetroStation> metroStations = new ArrayList<>();
		final JSONObject data = jso.optJSONObject("metro_station_list");
		if (data != null) {
			// Each element names a station and may carry its own "places_nearby" array. A station
			// without one is still added, and its points are left unset.
			final JSONArray metroJsa = data.optJSONArray("places_count_near_by_metro");
			if (!CollectionUtils.isEmpty(metroJsa)) {
				for (int i = 0, metroJsaLength = metroJsa.length(); i < metroJsaLength; i++) {
					final JSONObject metroJso = metroJsa.getJSONObject(i);
					final MetroStation metroStation = new MetroStation();
					metroStation.setName(metroJso.getString("metrostation"));
					final JSONArray placesNearBy = metroJso.optJSONArray("places_nearby");
					if (!CollectionUtils.isEmpty(placesNearBy)) {
						metroStation.setPoints(parseStationPoints(placesNearBy));
					}
					metroStations.add(metroStation);
				}
			}
		}

		return metroStations;
	}

	/**
	 * Flat variant that returns an immutable empty list when the wrapper or array is missing.
	 * Otherwise it returns the sorted points.
	 */
	public static Collection<MetroStationPoint> parseMetroStationPoints(final JSONObject node) throws JSONException {
		final JSONObject data = node.optJSONObject("metro_station_list");
		if (data == null) {
			return Collections.emptyList();
		}
		final JSONArray resultsJsa = data.optJSONArray("places_near_by_metro");
		if (CollectionUtils.isEmpty(resultsJsa)) {
			return Collections.emptyList();
		}
		return parseStationPoints(resultsJsa);
	}

	/**
	 * Builds one MetroStationPoint per element, with bank defaulting to "" and distance to 0. The
	 * filled list is passed to CollectionUtils.sortInPlace, and its result is returned.
	 */
	public static Collection<MetroStationPoint> parseStationPoints(final JSONArray resultsJsa) throws JSONException {
		final ArrayList<MetroStationPoint> points = new ArrayList<>();
		for (int i = 0, length = resultsJsa.length(); i < length; ++i) {
			final JSONObject position = resultsJsa.getJSONObject(i);
			points.add(new MetroStationPoint(
					position.getDouble("latitude"),
					position.getDouble("longitude"),
					position.getString("trade_name"),
					position.getString("address"),
					position.optString("bank", ""),
					position.optInt("distance", 0)));
		}
		return CollectionUtils.sortInPlace(points);
	}

}
