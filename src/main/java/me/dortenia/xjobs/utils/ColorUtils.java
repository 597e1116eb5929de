package me.dortenia.xjobs.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the colour codes written in the files into Minecraft's: "&a" style codes and "&#RRGGBB" hex
 * colours.
 */
public class ColorUtils {

    /**
     * Matches six hex digits in either case, with their case kept.
     */
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    public static String color(String text) {
        Matcher matcher = HEX.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            // Hex colours take Minecraft's form §x§R§R§G§G§B§B.
            matcher.appendReplacement(out, "§x" + matcher.group(1).replaceAll("(.)", "§$1"));
        }
        matcher.appendTail(out);
        // Only 0-9, a-f, k-o and r, in either case, are converted; "&z" stays as written.
        return out.toString().replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
