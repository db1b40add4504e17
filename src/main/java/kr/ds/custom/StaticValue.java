package kr.ds.custom;

/**
 * Values shared across the app.
 */
public class StaticValue {
    /** BookMarkDB type of the number sets the user picked himself. */
    public static final String DB_TYPE_SELF = "self";
}
