// Paper API stand-in.
package org.bukkit;

/**
 * These colors carry no RGB values.
 */
public final class Color {
    public static final Color LIME = new Color();
    public static final Color AQUA = new Color();
    public static final Color GREEN = new Color();
}
