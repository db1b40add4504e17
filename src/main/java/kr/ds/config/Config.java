package kr.ds.config;

/**
 * Build settings: the dev panel switch, the app server's addresses and the push sender id.
 */
public class Config {
    public static final boolean isDev = false;
    public static final String URL = "http://lotto-app.example";
    public static final String URL_XML = "/app/lotto/";
    public static final String URL_AGREE = "agree.php";
    /** The project number the push service registers this app under. */
    public static final String SENDER_ID = "123456789012";
}
