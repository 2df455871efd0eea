/*
 * Turns coordinates into a locality name, picks the newest last-known device location, and
 * measures distances. getLocality asks the platform Geocoder for one address. Only when that
 * throws IOException does it fall back to the Google geocode web service: queryGoogleGeocode
 * parses the JSON into Address objects, and fillAddressFromComponents adds locality, second-level
 * admin area and country to each. The location and distance methods are separate from that path
 * and keep no state.
 */
package melnelin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.torrelio.ui.common.MelneLinActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Вспомогательные функции для получения информации о местоположении
 */
public class GeoHelper {
    private static final String TAG = GeoHelper.class.getSimpleName();

    /**
     * Yields the first address's locality, or null when CollectionUtils.firstItem finds none; the
     * fallback list may be null, empty or partial.
     */
    public static String getLocality(Geocoder geocoder, double latitude, double longitude) {
        List<Address> addresses;
        try {
            // Only one result is requested because only the first is used.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            MelneLinLog.logError(TAG, "IOException while getting location", e);
            // Only an IOException from the Geocoder switches to the web service; other exceptions
            // reach the caller.
            addresses = queryGoogleGeocode(latitude, longitude);
            MelneLinLog.logError(TAG, "Fallback list with locations:" + addresses);
        }
        Address firstItem = CollectionUtils.firstItem(addresses);
        return firstItem == null ? null : firstItem.getLocality();
    }

    /**
     * Returns null if the request or body parsing fails before the list exists, and an empty list
     * when status is not OK. Otherwise it returns one Address per result, and a JSONException in
     * the middle of the loop keeps the addresses parsed so far.
     */
    private static List<Address> queryGoogleGeocode(double latitude, double longitude) {

        // Locale.ENGLISH forces a dot separator and %f prints six decimals, so 55.75 and 37.62
        // give latlng=55.750000,37.620000.
        String address = String.format(Locale.ENGLISH, "http://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true" +
                "&language=%3$s", latitude, longitude, Locale.getDefault().getCountry());
        MelneLinLog.logError(TAG, "Address to use for geocoding: " + address);
        HttpGet getRequest = new HttpGet(address);
        AbstractHttpClient client = new DefaultHttpClient();
        HttpResponse response;
        List<Address> foundAddresses = null;
        try {
            response = client.execute(getRequest);
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            String jsonStr = StreamUtils.readStreamUtf8(content);
            JSONObject json = new JSONObject(jsonStr);

            foundAddresses = new ArrayList<Address>();

            String status = json.getString("status");
            if (!"OK".equalsIgnoreCase(status)) {
                return foundAddresses;
            }

            JSONArray results = json.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                String indiStr = result.getString("formatted_address");
                Address addr = new Address(Locale.getDefault());
                addr.setAddressLine(0, indiStr);

                JSONArray addressComponents = result.optJSONArray("address_components");

                if (!CollectionUtils.isEmpty(addressComponents)) {
                    fillAddressFromComponents(addr, addressComponents);
                }
                foundAddresses.add(addr);
            }
        } catch (ClientProtocolException e) {
            MelneLinLog.logError(TAG, "Error calling Google geocode webservice.", e);
        } catch (IOException e) {
            MelneLinLog.logError(TAG, "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            MelneLinLog.logError(TAG, "Error parsing Google geocode webservice response.", e);
        } finally {
            // Runs on every exit, including the early return, shutting down the client's
            // connections.
            client.getConnectionManager().shutdown();
        }

        return foundAddresses;
    }

    /**
     * Each type of each component is checked: locality sets the locality,
     * administrative_area_level_2 sets the admin area, and country sets the name from long_name
     * and the code from short_name. A later matching component overwrites an earlier one, and
     * missing names become empty strings through optString.
     */
    private static Address fillAddressFromComponents(Address address, JSONArray addressComponents) throws JSONException {
        for (int addrIndex = 0, length = addressComponents.length(); addrIndex < length; addrIndex++) {
            JSONObject component = addressComponents.getJSONObject(addrIndex);
            String longName = component.optString("long_name");
            String shortName = component.optString("short_name");
            JSONArray types = component.optJSONArray("types");
            if (!CollectionUtils.isEmpty(types)) {
                for (int j = 0; j < types.length(); j++) {
                    String componentType = types.getString(j);
                    if ("locality".equalsIgnoreCase(componentType)) {
                        address.setLocality(longName);
                    } else if ("administrative_area_level_2".equalsIgnoreCase(componentType)) {
                        address.setAdminArea(longName);
                    } else if ("country".equalsIgnoreCase(componentType)) {
                        address.setCountryName(longName);
                        address.setCountryCode(shortName);
                    }
                }
            }
        }
        return address;
    }

    /**
     * Возвращает самую последнюю известную геолокацию устройства
     */
    public static Location getBestLastKnownLocation(LocationManager manager) {
        // Either provider may return null, so all four combinations are handled below.
        Location locationGps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        Location bestLocation;
        if (locationGps != null && locationNet != null) {
            // The newer timestamp wins and a tie goes to GPS: GPS at 1000 ms against network at
            // 2000 ms picks network.
            if (locationGps.getTime() >= locationNet.getTime()) {
                bestLocation = locationGps;
            } else {
                bestLocation = locationNet;
            }
        } else if (locationGps != null) {
            bestLocation = locationGps;
        } else if (locationNet != null) {
            bestLocation = locationNet;
        } else {
            bestLocation = null;
        }

        return bestLocation;
    }

    /**
     * Возвращает геолокацию устройства
     */
    public static Location getLastKnownLocation(MelneLinActivity activity) {
        return GeoHelper.getBestLastKnownLocation((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Wraps each pair in a Location, whose provider names are mere labels, and returns
     * distanceTo's metres widened from float.
     */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        Location a = new Location("A");
        a.setLatitude(lat1);
        a.setLongitude(lon1);

        Location b = new Location("B");
        b.setLatitude(lat2);
        b.setLongitude(lon2);

        return a.distanceTo(b);
    }
}
