/*
 * Flattens the provider catalog under "prvs" into two lists: the providers, and the payment
 * systems of every provider as services linked back by provider id. Orders are one-based
 * positions, for providers across the whole array and for services within their own provider.
 * Without "prvs" the catalog is returned with neither list assigned here.
 */
package melnelin;

import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceProviderDTO;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProvidersParser {

    public static ServiceCatalog parseServiceProviders(JSONObject json) throws JSONException {
        JSONObject j = json.optJSONObject("prvs");
        ServiceCatalog catalog = new ServiceCatalog();
        if (j != null) {
            catalog.providers = new LinkedList<>();
            catalog.services = new LinkedList<>();

            JSONArray jsonProviders = j.optJSONArray("providers");
            if (!CollectionUtils.isEmpty(jsonProviders)) {
                int total = jsonProviders.length();
                for (int i = 0; i < total; i++) {
                    ServiceProviderDTO provider = new ServiceProviderDTO();
                    JSONObject jp = jsonProviders.getJSONObject(i);
                    provider.desc = jp.optString("name");
                    provider.id = jp.optLong("id");
                    provider.type = jp.optString("type");
                    // Example: the third provider in the array gets order 3.
                    provider.order = i + 1;

                    catalog.providers.add(provider);

                    JSONArray systems = jp.optJSONArray("paymentSystems");
                    if (!CollectionUtils.isEmpty(systems)) {
                        // each payment system is a service of its provider, in the array's order
                        for (int k = 0; k < systems.length(); k++) {
                            JSONObject js = systems.getJSONObject(k);
                            Service service = new Service();
                            service.id = js.optLong("id");
                            // Links by the parsed provider id, which is 0 when the provider has no
                            // id.
                            service.provider = provider.id;
                            // Restarts at 1 for each provider, so service orders can only be
                            // compared within one provider.
                            service.order = k + 1;
                            service.name = js.optString("name");
                            service.desc = js.optString("desc");
                            service.min = js.optLong("min");
                            service.max = js.optLong("max");
                            // Null rather than empty text when pic is absent.
                            service.pic = js.optString("pic", null);
                            catalog.services.add(service);
                        }
                    }
                }
            }
        }
        return catalog;
    }
}
