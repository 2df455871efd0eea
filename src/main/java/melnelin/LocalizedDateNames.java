/*
 * Builds unmodifiable lists of month and weekday names. Month names come from the month_names
 * string array, and weekday letters come from the default locale's DateFormatSymbols.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.NameValue;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

class LocalizedDateNames {

    /**
     * Pairs each month's two-digit number with its name, so the first pair is "01" with the
     * array's first entry. The array needs at least 12 entries, or the indexing throws.
     */
    public static List<NameValue> getNumberedMonthNames() {
        List<NameValue> monthNames = new ArrayList<NameValue>(12);
        String[] monthNamesArray = MelneLinApplication.getApplicationResources().getStringArray(R.array.month_names);
        for (int i = 0; i < 12; i++) {
            monthNames.add(new NameValue(
                    String.format("%02d", i + 1),
                    monthNamesArray[i]
            ));
        }

        return Collections.unmodifiableList(monthNames);
    }

    public static List<String> getUpperMonthNames() {
        List<String> monthNames = new ArrayList<String>(12);
        String[] monthNamesArray = MelneLinApplication.getApplicationResources().getStringArray(R.array.month_names);
        for (int i = 0; i < 12; i++) {
            monthNames.add(monthNamesArray[i].toUpperCase());
        }

        return Collections.unmodifiableList(monthNames);
    }

    /**
     * getWeekdays is indexed by the Calendar constants, where Calendar.MONDAY is 2, so the list
     * runs from Monday to Sunday. Each entry is the first character of the day's name, uppercased.
     */
    public static List<String> getWeekdayLetters() {
        List<String> day = new ArrayList<String>(7);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays = dfs.getWeekdays();
        day.add(weekdays[Calendar.MONDAY].substring(0, 1).toUpperCase());
        day.add(weekdays[Calendar.TUESDAY].substring(0, 1).toUpperCase());
        day.add(weekdays[Calendar.WEDNESDAY].substring(0, 1).toUpperCase());
        day.add(weekdays[Calendar.THURSDAY].substring(0, 1).toUpperCase());
        day.add(weekdays[Calendar.FRIDAY].substring(0, 1).toUpperCase());
        day.add(weekdays[Calendar.SATURDAY].substring(0, 1).toUpperCase());
        day.add(weekdays[Calendar.SUNDAY].substring(0, 1).toUpperCase());

        return Collections.unmodifiableList(day);
    }

}
