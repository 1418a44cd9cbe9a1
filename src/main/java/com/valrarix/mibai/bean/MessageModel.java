package com.valrarix.mibai.bean;

/** A system message (Gson); is_read 1 = read. */
public class MessageModel {
    public String messages_id;
    public String title;
    public String create_time;
    public String contents;
    public int is_read;
}
