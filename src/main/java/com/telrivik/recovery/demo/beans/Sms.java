/*
 * Text message record in which every field is a string except isChecked.
 */
package com.telrivik.recovery.demo.beans;

public class Sms {
    public String thread_id;
    public String address;
    public String date;
    public String date_sent;
    public String body;
    public String type;

    public boolean isChecked;

    @Override
    public String toString() {
        return "Sms{" +
                "thread_id=" + thread_id +
                ", address='" + address + '\'' +
                ", date=" + date +
                ", date_sent=" + date_sent +
                ", body='" + body + '\'' +
                ", type=" + type +
                '}';
    }
}
