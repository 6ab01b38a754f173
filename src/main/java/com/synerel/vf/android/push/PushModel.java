/*
 * A data holder for one push. Its fields are read through getters. type and value are the only
 * fields with setters, so they are the only ones that can change after the model is built.
 */
package com.synerel.vf.android.push;

/**
 * 一条PUSH消息，由消息数组的第一个元素按字段名解析而来。
 * showTime、expiredTime为毫秒时间戳，expiredTime为0表示不过期。
 */
public class PushModel {
    private String push_id;
    private String group_id;
    private int msg_type;
    private int type;
    private String value;
    private String custom_property;
    private String title;
    private String content;
    private String title_color;
    private String content_color;
    private String bg_color;
    private long showTime;
    private long expiredTime;

    public String getPush_id() {
        return push_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the type read from the message.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Replaces the value read from the message. Nothing here checks that it matches type.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getCustom_property() {
        return custom_property;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getContent_color() {
        return content_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
