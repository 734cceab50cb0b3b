/*
 * Mutable process-wide flags and settings; MATCH_ID stays null until some code assigns it.
 */
package com.quanobex.worldcup2018.config;

public class Global {
    public static int NETWORK_TIME_OUT = 30000;

    public static boolean IS_APP_RUNNING = false;
    public static boolean IS_PUSH = false;

    public static String MATCH_ID ;
    public static boolean isSkip = false;


}
