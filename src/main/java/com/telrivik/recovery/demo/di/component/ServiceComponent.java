/*
 * Contract for injecting fields into a Service.
 */
package com.telrivik.recovery.demo.di.component;

import android.app.Service;

public interface ServiceComponent {

    void injectService(Service service);

}
