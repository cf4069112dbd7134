/*
 * An empty interface with no methods, usable only as a type marker.
 */
package com.telrivik.recovery.demo.ui;

public interface UiMarker {

}
