/*
 * Call log entry whose fields are all strings, plus an isChecked selection flag.
 */
package com.telrivik.recovery.demo.beans;

public class CallRecord {
    public String number;
    public String name;
    public String date;
    public String duration;
    public String type;
    public String geocoded_location;
    public boolean isChecked;
}
