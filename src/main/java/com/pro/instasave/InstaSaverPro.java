/*
 * Static holders for a shared instance and a root directory, kept both as path text and as a File.
 */
package com.pro.instasave;

import java.io.File;

public class InstaSaverPro {
    public static InstaSaverPro instance;
    public static String RootDirectoryInsta;
    public static File RootDirectoryInstaShow;
}
