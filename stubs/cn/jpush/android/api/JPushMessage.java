// Stand-in for the JPush Android SDK (see README).
package cn.jpush.android.api;

public class JPushMessage {
    private int sequence;
    private String alias;
    private int errorCode;

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
