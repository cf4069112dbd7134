/*
 * Pairs a state string with the upgrade details held in data.
 */
package com.telrivik.recovery.demo.beans;

public class UpgradeResult {
    public String state;
    public UpgradeData data;
}
