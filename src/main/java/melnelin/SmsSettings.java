package melnelin;

import com.torrelio.data.dto.SmsBank;
import com.torrelio.data.dto.SmsRegex;

import java.util.List;

/**
 * The bank SMS settings of the catalog: the regexes and banks, the balance info texts, the
 * switches and how long a parsed balance stays valid.
 */
public class SmsSettings {
    /**
     * The catalog's version id of the list.
     */
    public long lastUpdated;
    public List<SmsRegex> regexes;
    public List<SmsBank> banks;
    public String title;
    public String url;
    /**
     * Balance parsing on or off.
     */
    public boolean enabled;
    /**
     * Operations parsing on or off.
     */
    public boolean active;
    /**
     * Milliseconds a parsed balance is shown.
     */
    public long maxAge;
}
