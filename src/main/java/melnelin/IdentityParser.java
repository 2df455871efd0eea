/*
 * Reads identity form definitions from "usr", under either "identity" or "chgIdentity", into
 * IdentityGroup objects that hold their IdentityField children. Groups are parsed first and
 * indexed by name. Each field is then attached to the group whose name matches its "group" value.
 * If the sub-object, "groups" or "fields" is missing, the result is an immutable empty list. "usr"
 * itself is required, and a group without name, value or order throws.
 */
package melnelin;

import com.torrelio.data.dto.IdentityField;
import com.torrelio.data.dto.IdentityFieldValue;
import com.torrelio.data.dto.IdentityGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityParser {
	public static List<IdentityGroup> parseChgIdentity(final JSONObject jso) throws JSONException {
		return parseIdentityGroups(jso, "chgIdentity");
	}

	public static List<IdentityGroup> parseIdentity(final JSONObject jso) throws JSONException {
		return parseIdentityGroups(jso, "identity");
	}

	/**
	 * Shared body for both public entry points. rootKey selects which sub-object of "usr" is read.
	 */
	private static List<IdentityGroup> parseIdentityGroups(final JSONObject jso, final String rootKey) throws JSONException {
		final JSONObject usrJSO = jso.getJSONObject("usr");
		final JSONObject identityJSO = usrJSO.optJSONObject(rootKey);
		final JSONArray groupJSA;
		final JSONArray fieldJSA;
		if (identityJSO != null) {
			groupJSA = identityJSO.optJSONArray("groups");
			fieldJSA = identityJSO.optJSONArray("fields");
		} else {
			groupJSA = fieldJSA = null;
		}

		final List<IdentityGroup> result;
		if (identityJSO != null && groupJSA != null && fieldJSA != null) {
			// Groups are keyed by name, so a repeated name replaces the earlier group. The
			// returned list follows HashMap iteration order, not "order", so callers that need
			// ordering must sort.
			final Map<String, IdentityGroup> groups = new HashMap<>();
			int i;
			for (i = 0; i < groupJSA.length(); ++i) {
				final JSONObject jsoGroup = groupJSA.getJSONObject(i);
				final IdentityGroup group = new IdentityGroup();
				group.name = jsoGroup.getString("name");
				group.value = jsoGroup.getString("value");
				group.order = jsoGroup.getInt("order");
				group.fields = new ArrayList<>();
				groups.put(group.name, group);
			}

			for (i = 0; i < fieldJSA.length(); ++i) {
				final JSONObject jsoField = fieldJSA.getJSONObject(i);
				final IdentityField field = new IdentityField();
				field.defaultValue = jsoField.optString("default");
				field.desc = jsoField.optString("desc");
				field.name = jsoField.optString("name");
				field.regexp = jsoField.optString("regexp");
				field.jsValidatorBody = jsoField.optString("js_validator_body");
				field.mask = jsoField.optString("mask");
				field.type = jsoField.optString("type");
				// Absent booleans default to false and absent min and max to 0. "editable" is the
				// only flag here that defaults to true.
				field.required = jsoField.optBoolean("r");
				field.min = jsoField.optInt("min");
				field.max = jsoField.optInt("max");
				field.order = jsoField.optLong("order");
				field.hidden = jsoField.optBoolean("hidden");
				field.disabled = jsoField.optBoolean("disabled");
				field.value = jsoField.optString("value");
				field.editable = jsoField.optBoolean("editable", true);
				final JSONArray jsaFieldValues = jsoField.optJSONArray("values");
				if (!CollectionUtils.isEmpty(jsaFieldValues)) {
					field.values = new ArrayList<>();
					for (int qqq = 0, fieldValuesLength = jsaFieldValues.length();
							 qqq < fieldValuesLength; ++qqq) {
						final IdentityFieldValue value
								= new IdentityFieldValue();
						final JSONObject jsoValue = jsaFieldValues.getJSONObject(qqq);
						// Each value keeps a back-reference to the field that owns it.
						value.field = field;
						value.name = jsoValue.optString("name");
						value.value = jsoValue.optString("value");
						field.values.add(value);
					}
				}
				// A field whose group key is absent (an empty string) or unknown gets a null group
				// and is added to no group, so it appears nowhere in the result.
				final String groupKey = jsoField.optString("group");
				final IdentityGroup group = groups.get(groupKey);
				field.group = group;
				if (group != null) {
					group.fields.add(field);
				}
			}
			//noinspection TooBroadScope
			final List<IdentityGroup> groupsList = new ArrayList<>(groups.values());
			result = groupsList;
		} else {
			result = Collections.emptyList();
		}
		return result;
	}
}
