package melnelin;

import com.j256.ormlite.field.DatabaseField;

/**
 * One key and value pair of the terminal parameters. Subclasses name the table they are stored in.
 */
public class TerminalParam {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField
    public String key;

    @DatabaseField
    public String value;
}
