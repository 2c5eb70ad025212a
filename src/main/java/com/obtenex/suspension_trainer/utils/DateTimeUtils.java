/*
 * Parses API timestamps and tests expiry dates against the current time.
 */
package com.obtenex.suspension_trainer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {

    private static final String API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static boolean isExpired(Date expiryDate) {
        // Strictly before now, so a date equal to the current instant is not expired.
        return expiryDate.before(new Date());
    }

    public static Date parse(String apiDateTime) {
        try {
            // A new formatter per call avoids sharing SimpleDateFormat's mutable state; parsing
            // uses the device's time zone, and any text after the seconds is ignored.
            return new SimpleDateFormat(API_FORMAT, Locale.US).parse(apiDateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
