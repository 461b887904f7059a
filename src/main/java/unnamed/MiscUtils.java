/*
 * Stateless static helpers for string building, small integer and float arithmetic, Gson parsing
 * and a few Android calls: preferences, broadcasts and intent filters. Each method stands alone,
 * with no shared fields and no required call order. The builder-taking methods append onto the
 * caller's StringBuilder, while the concat and newBuilder variants start a fresh one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

public class MiscUtils {
    /**
     * The map is a raw HashMap holding exactly one pair, so callers must cast values they read
     * back.
     */
    public static HashMap newSingleEntryMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * strLen only sets the builder's initial capacity and never truncates; for example, message
     * "retry " and value 3 logs "retry 3".
     */
    public static void logWarning(int strLen, String message, int value, String tag) {
        Log.w(tag, new StringBuilder(strLen).append(message).append(value).toString());
    }

    public static void putIntPreference(SharedPreferences prefs, String key, int value) {
        // apply() stores the change in memory at once and writes it to disk in the background, so
        // this call never blocks on disk.
        prefs.edit().putInt(key, value).apply();
    }

    public static void sendBroadcastAction(String action, Activity context) {
        // The intent carries only the action string and no extras, so receivers can match on
        // nothing but the action.
        context.sendBroadcast(new Intent(action));
    }

    /**
     * Mutates the caller's builder in place and returns nothing.
     */
    public static void appendChar(StringBuilder builder, String prefix, char value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    public static void appendLong(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * The multiplication happens before the integer division, so it can overflow int, and the
     * division truncates toward zero; for example, (7, 3, 2, 1) gives 21 / 2 = 10, plus 1, so 11.
     * A zero denominator throws ArithmeticException.
     */
    public static int scaleAndOffset(int value, int numerator, int denominator, int offset) {
        return (value * numerator) / denominator + offset;
    }

    public static void appendStrings(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * A null text throws NullPointerException, and int arithmetic wraps on overflow.
     */
    public static int hashScale(String text, int delta, int multiplier) {
        return (text.hashCode() + delta) * multiplier;
    }

    public static long currentTimeMillis() {
        // Milliseconds since the epoch, the same value as System.currentTimeMillis().
        return new Date().getTime();
    }

    public static IntentFilter createActionFilter(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        return filter;
    }

    /**
     * Multiplies by range rather than dividing; for example, (5, 2, 0.5, 1) gives (5 - 2) * 0.5 +
     * 1 = 2.5.
     */
    public static float lerpScale(float value, float min, float range, float offset) {
        return ((value - min) * range) + offset;
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Builds a new Gson instance on every call and returns an untyped Object that the caller casts
     * to clazz.
     */
    public static Object fromJson2(String json, Class clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * capacity is only the initial size hint and does not limit the output length.
     */
    public static String concatNumber(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatMixed(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String concatLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    public static String concatInt(String prefix, int value) {
        // Java string concatenation renders a null prefix as "null", so (null, 5) gives "null5".
        return prefix + value;
    }

    public static String concatIntBetween(String a, int b, String c) {
        return a + b + c;
    }

    public static String concatTwoInts(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String concatLongSuffix(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment is rendered through its toString().
     */
    public static String concatFragment(String a, Fragment fragment, String b) {
        return a + fragment + b;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Returns the whole builder content, including anything appended before this call, not just
     * the new part.
     */
    public static String appendIntAndReturn(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoAndReturn(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendThreeAndReturn(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendFourAndReturn(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    public static StringBuilder newBuilderMixed(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderFrom(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderIntBetween(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * For example, (2, 3, 4, 1) gives (2 + 3) * 4 + 1 = 21; overflow wraps.
     */
    public static int scaleSum(int a, int b, int multiplier, int offset) {
        return ((a + b) * multiplier) + offset;
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
}
