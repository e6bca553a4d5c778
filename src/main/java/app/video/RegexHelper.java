package app.video;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own regex helper.
 */
public class RegexHelper {

    /**
     * Group 1 of the first match of regex in text, or "" when nothing matches.
     */
    public static String firstGroup(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
