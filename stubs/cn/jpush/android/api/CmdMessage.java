// Stand-in for the JPush Android SDK (see README).
package cn.jpush.android.api;

public class CmdMessage {
    public int errorCode;
    public String msg;
}
