/*
 * Plain result holder with a state string, a message and an integer data value.
 */
package com.telrivik.recovery.demo.beans;

public class BaseResult {
    public String state;
    public String msg;
    public int data;
}
