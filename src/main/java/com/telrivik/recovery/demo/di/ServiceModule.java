/*
 * Keeps a reference to one Service, set once by the constructor.
 */
package com.telrivik.recovery.demo.di;

import android.app.Service;

public class ServiceModule {
    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }
}
