/*
 * Turns two shapes of server reply into SuggestionData lists. A flat suggestions array gives only
 * titles, and a tree_dict list also gives a linked value and a map of fields to insert.
 */
package melnelin;

import com.torrelio.data.model.SuggestionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionParser {

    public static List<SuggestionData> parseSuggestions(JSONObject json) throws JSONException {
        // A missing suggestions array throws rather than returning an empty list.
        JSONArray suggestions = json.getJSONArray("suggestions");
        List<SuggestionData> result = new ArrayList<SuggestionData>(suggestions.length());
        for (int i = 0; i < suggestions.length(); i++) {
            JSONObject jsuggestion = suggestions.getJSONObject(i);
            SuggestionData suggestion = new SuggestionData();
            // value is required; an entry without it throws and no list is returned.
            suggestion.title = jsuggestion.getString("value");
            result.add(suggestion);
        }
        return result;
    }

    public static List<SuggestionData> parseTreeSuggestions(JSONObject json) throws JSONException {
        json = json.getJSONObject("tree_dict");
        JSONArray suggestions = json.getJSONArray("list");
        List<SuggestionData> result = new ArrayList<SuggestionData>(suggestions.length());
        for (int i = 0; i < suggestions.length(); i++) {
            JSONObject jsuggestion = suggestions.getJSONObject(i);
            SuggestionData suggestion = new SuggestionData();
            suggestion.title = jsuggestion.getString("value");
            suggestion.description = jsuggestion.optString("linked_value");
            // The insert_to object, which may be absent, is converted by JsonUtils into the extras
            // map.
            suggestion.extras = JsonUtils.toStringMap(jsuggestion.optJSONObject("insert_to"));
            result.add(suggestion);
        }
        return result;
    }
}
