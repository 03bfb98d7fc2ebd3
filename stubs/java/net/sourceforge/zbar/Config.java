package net.sourceforge.zbar;

/**
 * Stand-in for the ZBar scanner's configuration keys (the two the app sets).
 */
public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
