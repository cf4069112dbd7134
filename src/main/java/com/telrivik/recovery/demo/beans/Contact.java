/*
 * Contact keyed by its raw contact id, the only value the constructor sets.
 */
package com.telrivik.recovery.demo.beans;

public class Contact {
    public String rawContactId;
    public String name;
    public String email;
    public String phone;
    public boolean isChecked;
    public Contact(String rawContactId) {
        this.rawContactId = rawContactId;
    }
}
