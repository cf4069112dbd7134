package com.telrivik.recovery.demo.ui.sms;

import com.telrivik.recovery.demo.beans.Sms;
import com.telrivik.recovery.demo.ui.UiMarker;

import java.util.List;

/**
 * These are the screen operations that SmsRecoveryPresenter calls after attachView(this).
 */
public interface SmsRecoveryView extends UiMarker {
    void showSms(List<Sms> list);
    void showEmpty();
    void hideLoading();
    void showProgress();
    void hideProgress();
    void openSuccessResult();
    void openFailureResult();
}
