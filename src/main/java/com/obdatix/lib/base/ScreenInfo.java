package com.obdatix.lib.base;

/**
 * Screen size in pixels, stored by the splash screen.
 */
public class ScreenInfo {

    public static int screenWidth;
    public static int screenHeight;
}
