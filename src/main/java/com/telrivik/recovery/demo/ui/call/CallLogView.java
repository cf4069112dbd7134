package com.telrivik.recovery.demo.ui.call;

import com.telrivik.recovery.demo.beans.CallRecord;
import com.telrivik.recovery.demo.ui.UiMarker;

import java.util.List;

/**
 * These are the screen operations that CallLogRecovery calls after attachView(this).
 */
public interface CallLogView extends UiMarker {
    void showCallLogs(List<CallRecord> records);
    void navigateToEmptyResult();
    void navigateToResult();
    void showLoading();
    void hideLoading();
    void hideProgressBar();
    void showEmptyState();
}
