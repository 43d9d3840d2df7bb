package com.soltevel.kodaikanal;

/**
 * App-wide options. Nothing in the app sets adsDisabled, so ads are shown by default.
 */
public class Options
{
    public static boolean adsDisabled = false;
}
