package melnelin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.DateFormat;
import java.util.GregorianCalendar;

public class DateFormatsTest {

    @Test
    public void formatsDatesAsServerAndScreensWrite() throws Exception {
        java.util.Date date = new GregorianCalendar(2016, 2, 7, 9, 5).getTime();
        assertEquals("07.03.2016", ((DateFormat) new DotDateFormat().get()).format(date));
        assertEquals("07-03-2016", ((DateFormat) new DashDateFormat().get()).format(date));
        assertEquals("2016-03-07", ((DateFormat) new IsoDateFormat().get()).format(date));
        assertEquals("07.03 09:05", ((DateFormat) new DayMonthTimeFormat().get()).format(date));
        assertEquals(date, ((DateFormat) new DotDateMinuteFormat().get()).parse("07.03.2016 09:05"));
    }
}
