package f.a.i.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own regex helper.
 */
public class a_2 {

    /**
     * Group 1 of the first match of regex in text, or "" when nothing matches.
     */
    public static String G(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
