package com.belnovo.omw.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * For example "Mar 5, 2024"; "" for a null date (an object not saved yet).
     */
    public static String dateToString(Date date) {
        if (date == null)
            return "";
        // Month names follow the device language. Each call uses its own formatter, so no
        // formatter state is shared between threads.
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date);
    }
}
