package com.bralazo.child.utils;

import java.util.regex.Pattern;

/**
 * Checks of typed text.
 */
public class StringUtils {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNum(String text) {
        // Trimmed before matching; null is never a mobile number.
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
