/*
 * Stand-in of the phone's geocoder: a phone without a geocoding service, whose Geocoder fails
 * with "Service not Available", as Android's does when no provider is installed; Robolectric's
 * answers an empty list instead, so the app never used its web fallback.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

@Implements(Geocoder.class)
public class Geocoding {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        throw new IOException("Service not Available");
    }
}
