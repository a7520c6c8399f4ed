/*
 * String helpers for {{name}} placeholders. They replace one placeholder or several literally, and
 * a regex variant also removes the keyword that comes before a placeholder.
 */
package syravio.service.query;

import java.util.Map;
import java.util.regex.Matcher;

public class QueryReplaceUtils {

    public static final String DEFAULT_REGEX = "\\{\\{(\\w+)\\}\\}";
    /**
     * Format for a placeholder, so "orderSort" becomes "{{orderSort}}".
     */
    public static final String DEFAULT_BLOCK = "{{%s}}";

    public static String replace(String source, String target, String replace) {
        return source.replace(String.format(DEFAULT_BLOCK, target), replace);
    }

    // Replaces "<prefix> {{target}}" case-insensitively, prefix included
    public static String replace(String source, String prefix, String target, String replace) {
        // Prefix and target go into the pattern unescaped, so any regex metacharacters in them act
        // as pattern syntax. The replacement is quoted, so "$" and "\" in it stay literal.
        return source.replaceAll(String.format("(?i)%s \\{\\{%s\\}\\}", prefix, target), Matcher.quoteReplacement(replace));
    }

    /**
     * Replaces in the map's key order. A value that itself contains a placeholder gets replaced
     * only if that key comes later in the order.
     */
    public static String replace(String target, Map<String, String> replaceNameList) {
        String result = target;
        for (String key : replaceNameList.keySet()) {
            String value = replaceNameList.get(key);
            result = result.replace(String.format(DEFAULT_BLOCK, key), value);
        }
        return result;
    }
}
