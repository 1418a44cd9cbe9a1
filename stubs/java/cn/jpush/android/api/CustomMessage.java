package cn.jpush.android.api;

/** Stand-in for JPush's CustomMessage (not served by Maven Central): a custom (in-app) push message. */
public class CustomMessage {
    public final String message;
    public final String extra;

    public CustomMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }
}
