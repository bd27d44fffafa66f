/*
 * Offers static log overloads for text and integer messages, both with empty bodies.
 */
package com.jalrazo.allvideodownloader.yt2.utils;

public class LogUtils {

    public static void log(String message){
    }
    public static void log(int message){
    }
}
