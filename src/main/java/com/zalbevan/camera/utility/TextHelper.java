/*
 * Static helpers that turn values into display or query text. They cover SQL IN placeholders,
 * short dates, numbers with grouping separators, compact durations and clock-style durations,
 * regex highlighting and resource strings.
 */
package com.zalbevan.camera.utility;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zalbevan.camera.CameraApp;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text string related helpers.
 */
public class TextHelper implements EscapeProguard {

    /**
     * Writes each element followed by a newline, all wrapped in braces. ["a", "b"] gives
     * "{a\nb\n}" and an empty array gives "{}".
     */
    public static String arrayToString(String[] array) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (String str : array) {
            sb.append(str);
            sb.append("\n");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns null for size 0 so that callers can skip the clause. Otherwise ("id", 3) gives "id
     * IN ( ?,?,? )", with one placeholder for each bound argument.
     */
    public static String buildInClause(String columnName, int parameterSize) {
        if (parameterSize == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(columnName).append(" IN ( ");
        for (int i = 0; i < parameterSize; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        builder.append(" )");
        return builder.toString();
    }

    private static String formatCalendar(Calendar calendar) {
        StringBuffer sb = new StringBuffer();
        sb.append("Zone:").append(calendar.getTimeZone().getDisplayName()).append(" ");
        sb.append("year:").append(calendar.get(Calendar.YEAR)).append(" ");
        // Calendar.MONTH is zero-based, so January prints as 0.
        sb.append("month:").append(calendar.get(Calendar.MONTH)).append(" ");
        sb.append("day:").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
        sb.append("hh:").append(calendar.get(Calendar.HOUR_OF_DAY)).append(" ");
        sb.append("mm:").append(calendar.get(Calendar.MINUTE)).append(" ");
        sb.append("ss:").append(calendar.get(Calendar.SECOND)).append(" ");
        sb.append("W:").append(calendar.get(Calendar.DAY_OF_WEEK));
        return sb.toString();
    }

    public static String formatDate(long time) {
        String timeString = "";
        // A time of zero or below yields an empty string.
        if (time > 0) {
            String string = String.valueOf(time);
            // Values shorter than 13 digits are treated as seconds rather than milliseconds
            if (!TextUtils.isEmpty(string) && string.length() < 13) {
                time = time * 1000L;
            }
            DateFormat formatter = DateFormat.getDateInstance(
                    DateFormat.SHORT, Locale.getDefault());
            timeString = formatter.format(new Date(time));
        }
        return timeString;
    }

    public static String formatNumber(int number) {
        // Uses the default locale's grouping separator. For example, 1234567 gives "1,234,567" in
        // an English locale.
        DecimalFormat formatter = new DecimalFormat("###,###,###,###");
        return formatter.format(number);
    }

    public static String formatSecondsToTime(long time) {
        StringBuffer sb = new StringBuffer();
        // Splits total seconds into days, hours, minutes and seconds, and omits any zero part.
        // 90061 gives "1d1h1m1s", 3600 gives "1h", and 0 gives an empty string.
        long days = time / 86400;
        long hours = (time - (days * 86400)) / 3600;
        long minutes = (time - (days * 86400) - (hours * 3600)) / 60;
        long seconds = time - (days * 86400) - (hours * 3600) - (minutes * 60);
        if (days > 0) {
            sb.append(days).append("d");
        }
        if (hours > 0) {
            sb.append(hours).append("h");
        }
        if (minutes > 0) {
            sb.append(minutes).append("m");
        }
        if (seconds > 0) {
            sb.append(seconds).append("s");
        }
        return sb.toString();
    }

    public static String formatTime(int seconds) {
        int mSeconds;
        int mMinutes;
        int mHours;
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, which prints as "1:02:05". 65 seconds
        // prints as "01:05". Only the branch with hours pins Locale.ENGLISH; the short form uses
        // the default locale's digits.
        mHours = seconds / 3600;
        mMinutes = (seconds % 3600) / 60;
        mSeconds = seconds % 60;
        if (mHours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", mHours, mMinutes, mSeconds);
        } else {
            return String.format("%02d:%02d", mMinutes, mSeconds);
        }
    }

    public static String getStringByResId(@StringRes int redId) {
        Context context = CameraApp.getInstance();
        Resources res = context.getResources();
        // Uses the application context, so the string comes from the app-wide configuration. An
        // unknown id throws Resources.NotFoundException.
        return res.getString(redId);
    }

    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares each calendar's fields in that calendar's own time zone, ignoring the time of
        // day.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Colors every case-insensitive match of the key pattern in the string.
     *
     * @param color highlight color
     * @param string text to search in
     * @param key regular expression to highlight
     * @return spannableString with the matches colored
     */
    public static SpannableString matcherSearchKeyboard(int color, String string, String key) {
        SpannableString spannableString = new SpannableString(string);
        try {
            // The key is compiled as a regex, so characters such as "." match any character. An
            // invalid pattern is caught, and the text is returned without color.
            Pattern p = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // A new span object is needed for each match, because setting the same span object
                // again would move it instead of adding a second range.
                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    @NonNull
    public static String fillNull(@Nullable String str) {
        // Maps null to an empty string so that callers can use the result without a null check.
        return str != null ? str : "";
    }
}
