// Stand-in for the Google Analytics e-commerce product (com.google.android.gms.analytics.ecommerce.Product):
// holds the fields set on it for the screen-view hit that carries it.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new HashMap<String, String>();

    public Product setId(String id) {
        fields.put("id", id);
        return this;
    }

    public Product setName(String name) {
        fields.put("nm", name);
        return this;
    }

    public Product setVariant(String variant) {
        fields.put("va", variant);
        return this;
    }

    public Product setQuantity(int quantity) {
        fields.put("qt", String.valueOf(quantity));
        return this;
    }

    public Product setPrice(double price) {
        fields.put("pr", String.valueOf(price));
        return this;
    }

    /**
     * The fields as hit parameters under the given prefix, for example "&pr1id".
     */
    public Map<String, String> toHitParams(String prefix) {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            params.put(prefix + field.getKey(), field.getValue());
        }
        return params;
    }
}
