/*
 * Stand-in of the phone's Apache HTTP client: Android's DefaultHttpClient routes through the
 * system's proxy (a ProxySelectorRoutePlanner); the library's own goes direct, so a fixed http
 * address that the code calls with it (GeoHelper's web geocoder) never reached the stand-in.
 */
package standin;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class PhoneHttpClient {

    @RealObject
    private AbstractHttpClient client;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), null);
    }
}
