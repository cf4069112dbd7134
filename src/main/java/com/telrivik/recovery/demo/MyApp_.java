/*
 * Subclass of DemoApplication that stores itself in a static field and runs an empty init before
 * the parent onCreate builds the graph.
 */
package com.telrivik.recovery.demo;

public final class MyApp_ extends DemoApplication {
    private static DemoApplication instance;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so the static reference is already set while injection
        // and the setup steps run.
        instance = this;
        init();
        super.onCreate();
    }

    private void init() {
    }

}
