/*
 * Keeps reply and extra key names as constants so every reader spells them the same way. Two of
 * them are named after their own values.
 */
package app.leave;

/**
 * Key names of the server's replies and of the new-version extras.
 */
public class ResponseKeys {
    /** The optional block beside "operation" that carries the server's versionCode. */
    public static final String STATUS = "status";
    public static final String INIT_DATA = "initData";
    public static final String versionCode = "versionCode";
    public static final String forceUpdate = "forceUpdate";
    public static final String NEW_VERSION_KEY = "newVersion";
}
