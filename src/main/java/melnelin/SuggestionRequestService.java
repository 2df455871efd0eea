/*
 * Sends suggestion requests of two kinds, binds and unbinds SuggestionObserver instances, and
 * applies suggestion map data. Each call is keyed by a request code string that ties results to
 * the observer bound under the same code.
 */
package melnelin;

import java.util.Map;

public interface SuggestionRequestService {
    public void sendProcessingSuggestionRequest(String requestCode, String type, String suggestion, String query);
    public void sendDaDataSuggestionRequest(String requestCode, String tag, String region, String suggestion);
    public void bindSuggestionObserver(String requestCode, SuggestionObserver observer);
    public void unbindSuggestionObserver(String requestCode, SuggestionObserver observer);
    public void applySuggestionMapData(String requestCode, Map<String, String> dadataSuggestionMap);
}
