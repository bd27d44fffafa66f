/*
 * Holds one static int flag, set to zero in a static initializer.
 */
package com.jalrazo.allvideodownloader;

public class AppConstants
{
    public static final int initialized;

    static {
        initialized = 0;
    }
}
