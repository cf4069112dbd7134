/*
 * Title, number, content, button text and download URL of an upgrade.
 */
package com.telrivik.recovery.demo.beans;

public class UpgradeData {
    public String verTitle;
    public String verNo;
    public String verContent;
    public String verBtn;
    public String verUrl;
}
