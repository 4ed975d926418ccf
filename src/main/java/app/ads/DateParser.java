/*
 * Parses ISO 8601 timestamps into a Calendar by rewriting the zone suffix to the numeric form the
 * shared pattern accepts.
 */
package app.ads;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateParser {
    public static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    // Turns a trailing 'Z' into +0000 and drops the last colon otherwise, so the offset fits the Z pattern.
    public static Calendar parseIso8601(String value) throws ParseException {
        // With a 'Z' present, everything from the last 'Z' on is dropped and +0000 appended.
        int index = value.lastIndexOf(90);
        StringBuilder builder;
        String suffix;
        if (index >= 0) {
            suffix = "+0000";
            builder = new StringBuilder();
            builder.append(value.substring(0, index));
        } else {
            // Without 'Z', the last colon is taken to sit inside the offset, so +01:00 becomes
            // +0100; a value with neither character fails at offset 0.
            index = value.lastIndexOf(58);
            if (index < 0) {
                throw new ParseException("Invalid length", 0);
            }

            suffix = value.substring(index + 1);
            builder = new StringBuilder();
            builder.append(value.substring(0, index));
        }

        String normalized = builder.append(suffix).toString();
        Date date = ISO_FORMAT.parse(normalized);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
