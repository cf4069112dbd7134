/*
 * Self-bounded generic subclass of a_2 that keeps the constructor's String array reference.
 */
package com.a.a.a.a;

public class b_2<DATATYPE extends b_2<DATATYPE>> extends a_2 {

    protected String[] a;

    public b_2(String[] args) {
        this.a = args;
    }
}
