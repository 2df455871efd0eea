package melnelin;

import com.torrelio.gcm.PushActivityType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of one push (or of a menu row that opens a screen the way a push does), kept as its
 * JSON text. toString gives that text back, so a PushData can travel as a string and be rebuilt.
 */
public class PushData {
    private final String source;
    private final JSONObject data;

    public PushData(String source) {
        this.source = source == null ? "" : source;
        JSONObject parsed;
        try {
            parsed = new JSONObject(this.source);
        } catch (JSONException e) {
            // Text that is not a JSON object opens no screen.
            parsed = null;
        }
        this.data = parsed;
    }

    /**
     * UNKNOWN when the text has no known "activity_name".
     */
    public PushActivityType getActivityType() {
        return PushActivityType.from(data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PushData && source.equals(((PushData) other).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public String toString() {
        return source;
    }
}
