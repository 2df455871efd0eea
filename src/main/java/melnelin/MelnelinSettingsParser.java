/*
 * Builds an IdentifiedList of key/value settings from "settings"."conf". The list id comes from
 * conf's required "id", and each element of conf's optional "settings" array becomes one
 * MelnelinSettingsDto, in array order. Any JSON error aborts the whole parse and is rethrown as
 * DataException with the original as its cause, including a missing key or value in a single
 * element.
 */
package melnelin;

import com.torrelio.data.dto.MelnelinSettingsDto;
import com.torrelio.data.exception.DataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MelnelinSettingsParser {

    public static IdentifiedList<MelnelinSettingsDto> parseMelnelinSettings(JSONObject jsonObject) throws DataException {
        IdentifiedList<MelnelinSettingsDto> result = new IdentifiedList<MelnelinSettingsDto>();
        try {
            final JSONObject conf = jsonObject.getJSONObject("settings").getJSONObject("conf");
            result.id = conf.getLong("id");
            JSONArray settingsArray = conf.optJSONArray("settings");
            // A missing settings array yields a result with the id and no items, not an error.
            if (settingsArray != null) {
                for (int i = 0; i < settingsArray.length(); i++) {
                    JSONObject setting = settingsArray.getJSONObject(i);
                    String key = setting.getString("key");
                    String value = setting.getString("value");
                    MelnelinSettingsDto dto = new MelnelinSettingsDto();
                    dto.key = key;
                    dto.value = value;
                    result.items.add(dto);
                }
            }
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }

        return result;
    }
}
