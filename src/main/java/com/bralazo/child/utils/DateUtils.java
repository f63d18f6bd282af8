package com.bralazo.child.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time and date formatting, including re-formatting the date texts of the server.
 */
public class DateUtils {

    /** The forms in which the server's dates are read, most detailed first. */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMdd"};

    public static Date getThisTime() {
        return new Date();
    }

    /**
     * The current time in pattern, e.g. "yyyy" for the year.
     */
    public static String getThisTime(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits and names the same on every device.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Re-formats a date text of the server (any of the usual date-time forms, or epoch seconds or
     * milliseconds) into pattern. Empty gives ""; a text that is no date is returned unchanged.
     */
    public static String format(String dateText, String pattern) {
        if (dateText == null) {
            return "";
        }
        String text = dateText.trim();
        if (text.isEmpty()) {
            return "";
        }
        // 10 digits are epoch seconds and 13 are milliseconds: "1500000000" becomes 1500000000000
        // ms.
        if (text.matches("\\d{10}|\\d{13}")) {
            long time = Long.parseLong(text);
            return format(new Date(text.length() == 10 ? time * 1000L : time), pattern);
        }
        // Order matters: parse() ignores trailing text, so "yyyy-MM-dd" would also read
        // "2020-01-02 10:30" and drop the time.
        for (String serverPattern : SERVER_PATTERNS) {
            SimpleDateFormat parser = new SimpleDateFormat(serverPattern, Locale.US);
            // Strict parsing, so "2020-13-01" fails instead of rolling into the next year.
            parser.setLenient(false);
            try {
                Date date = parser.parse(text);
                return format(date, pattern);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return dateText;
    }
}
