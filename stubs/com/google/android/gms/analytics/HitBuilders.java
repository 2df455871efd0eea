// Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics.HitBuilders):
// each builder collects its fields into the map that Tracker.send takes.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final List<Product> products = new ArrayList<Product>();

        public ScreenViewBuilder addProduct(Product product) {
            products.add(product);
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            for (int i = 0; i < products.size(); i++) {
                hit.putAll(products.get(i).toHitParams("&pr" + (i + 1)));
            }
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class TimingBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public TimingBuilder() {
            hit.put("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            hit.put("&utc", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            hit.put("&utt", String.valueOf(value));
            return this;
        }

        public TimingBuilder setLabel(String label) {
            hit.put("&utl", label);
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            hit.put("&utv", variable);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
