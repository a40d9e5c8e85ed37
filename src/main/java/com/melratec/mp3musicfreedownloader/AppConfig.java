package com.melratec.mp3musicfreedownloader;

/**
 * App-wide settings. apiKey starts as a default and is replaced by the key the music API hands out.
 */
public class AppConfig {
    /**
     * Plain mutable statics: searches read apiKey at call time, and the tests overwrite baseUrl
     * and apiKey before each run.
     */
    public static String apiKey = "default-key";
    public static String interstitialAdUnitId = "interstitial-ad-unit";
    public static String umengAppKey = "umeng-app-key";
    public static String bmobAppId = "bmob-app-id";
    /**
     * Appended as client_id to each track's download URL, as the tests expect.
     */
    public static String signingKey = "signing-key";
    // The music API; a setting that points at the stub server on this machine.
    public static String baseUrl = System.getProperty("music.api.url", "http://localhost:8080/");
}
