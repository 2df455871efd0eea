package melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrelio.data.input.Country;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class PhoneNumberRulesTest {

    @Test
    public void detectsCountryByCodeAndStripsIt() {
        assertEquals(Country.Russia, PhoneCountryHelper.detectCountry("79161234567"));
        assertEquals(Country.Ukraine, PhoneCountryHelper.detectCountry("380501234567"));
        assertEquals(Country.Russia, PhoneCountryHelper.detectCountry("89161234567"));
        assertEquals(Country.Unknown, PhoneCountryHelper.detectCountry("12345"));

        assertEquals("9161234567", PhoneCountryHelper.stripDetectedCountryCode("79161234567"));
        assertEquals("9161234567", PhoneCountryHelper.stripDetectedCountryCode("891612345679"));
        assertEquals("501234567", PhoneCountryHelper.stripDetectedCountryCode("380501234567"));
        assertEquals("12345", PhoneCountryHelper.stripDetectedCountryCode("12345"));
    }

    @Test
    public void masksPhoneNumberAndUnmasksIt() {
        MaskedInputFormatter formatter = new MaskedInputFormatter(Country.Russia.getMaskNumber());
        assertEquals("(916) 123-45-67", formatter.format("9161234567"));
        assertEquals("(916) 12", formatter.format("9a1 6-12"));
        assertEquals("(916) 123-45-67", formatter.format("916123456789"));
        assertEquals("9161234567", formatter.unformat("(916) 123-45-67"));

        MaskedInputFormatter optional = new MaskedInputFormatter("+dd-dd");
        assertEquals("12-34", optional.format("1234"));
        assertEquals("12-34", optional.unformat("12-34"));
    }

    @Test
    public void parsesOnlyFoundPhoneBookEntries() throws Exception {
        JSONObject answer = new JSONObject("{\"setup\":{\"pb_status\":["
                + "{\"text\":\"FOUND\",\"phone\":\"79161234567\"},"
                + "{\"text\":\"NOT_FOUND\",\"phone\":\"79160000000\"},"
                + "{\"text\":\"FOUND\",\"phone\":\"79031112233\"}]}}");
        assertEquals(Arrays.asList("79161234567", "79031112233"), PhoneNumberParser.parsePhoneNumbers(answer));
        assertTrue(PhoneNumberParser.parsePhoneNumbers(new JSONObject("{\"setup\":{}}")).isEmpty());
    }
}
