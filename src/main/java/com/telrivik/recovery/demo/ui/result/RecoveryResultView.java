/*
 * Marker view type for the result screen; it adds no methods to UiMarker.
 */
package com.telrivik.recovery.demo.ui.result;

import com.telrivik.recovery.demo.ui.UiMarker;

public interface RecoveryResultView extends UiMarker {
}
