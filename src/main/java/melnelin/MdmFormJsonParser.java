/*
 * Parses the form definition under "mdm_form" and the city list under "mdm_cities.conf". Every
 * JSONException is converted into DataException with the original message prefixed by "Got
 * JSONException: ", so callers handle one exception type.
 */
package melnelin;

import com.torrelio.data.dto.MdmFormCity;
import com.torrelio.data.dto.MdmFormParameter;
import com.torrelio.data.dto.MdmFormParameterValue;
import com.torrelio.data.exception.DataException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdmFormJsonParser {

    public static MdmFormData parseMdmForm(JSONObject response) throws DataException {
        try {
            JSONObject mdmFormObject = response.getJSONObject("mdm_form");
            // The required fields array is handed to ServicesParser.parseParameters along with 0L
            // and the parameter and value classes to build.
            List<MdmFormParameter> fields = ServicesParser.parseParameters(0L,
                    mdmFormObject.getJSONArray("fields"), MdmFormParameter.class,
                    MdmFormParameterValue.class);
            // Both notes are optional and become empty strings when absent.
            String sendNote = mdmFormObject.optString("sendNote");
            String notFoundCityNote = mdmFormObject.optString("notFoundCityNote");
            return new MdmFormData(sendNote, notFoundCityNote, fields);
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }
    }

    public static IdentifiedList<MdmFormCity> parseMdmCities(JSONObject response) throws DataException {
        IdentifiedList<MdmFormCity> mdmFormCities = new IdentifiedList<MdmFormCity>();

        try {
            JSONObject mdmFormCitiesJson = response.getJSONObject("mdm_cities");
            JSONObject mdmFormCitiesJsonConf = mdmFormCitiesJson.getJSONObject("conf");

            mdmFormCities.id = mdmFormCitiesJsonConf.getLong("id");

            // Cities are optional; without the array the list holds only its id. Each city needs a
            // name, while order defaults to 0.
            JSONArray citiesJsonArray = mdmFormCitiesJsonConf.optJSONArray("cities");
            if (citiesJsonArray != null) {
                for (int i = 0; i < citiesJsonArray.length(); i++) {
                    JSONObject cityJsonObject = citiesJsonArray.getJSONObject(i);
                    MdmFormCity city = new MdmFormCity();

                    city.title = cityJsonObject.getString("name");
                    city.order = cityJsonObject.optInt("order");
                    // The active flag is taken from the "deleted" key and defaults to false when
                    // absent.
                    city.active = cityJsonObject.optBoolean("deleted");

                    mdmFormCities.items.add(city);
                }
            }
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }

        return mdmFormCities;
    }
}
