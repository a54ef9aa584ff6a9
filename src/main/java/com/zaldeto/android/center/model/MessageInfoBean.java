/*
 * Holds a notice as a report flag stored as an int and the message text, exposed only through
 * getters.
 */
package com.zaldeto.android.center.model;

/**
 * 通知消息
 */
public class MessageInfoBean {

    private int isReport;
    private String messageContent;

    public int getIsReport() {
        return isReport;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
