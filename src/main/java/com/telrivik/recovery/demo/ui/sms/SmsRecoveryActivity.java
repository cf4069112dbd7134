/*
 * Lists SMS messages and lets the user restore them, driven by SmsRecoveryPresenter. Once the
 * subclass SmsRecoveryActivity_ assigns the views, it calls initViews, which sets up the toolbar
 * and the list, attaches this screen to the presenter and asks it to load. The presenter answers
 * through this screen's methods: showSms or showEmpty, hideLoading, showProgress and hideProgress,
 * and then openSuccessResult or openFailureResult. The button and a RESULT_OK for request 50 both
 * call restoreSms. Opening either result screen also finishes this activity.
 */
package com.telrivik.recovery.demo.ui.sms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.beans.Sms;
import com.telrivik.recovery.demo.sms.presenter.SmsRecoveryPresenter;
import com.telrivik.recovery.demo.ui.base.BaseActivity;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity_;

import java.util.List;

public class SmsRecoveryActivity extends BaseActivity implements SmsRecoveryView {


    Toolbar toolbar;

    /**
     * 恢复短信的列表
     */
    RecyclerView recyclerView;

    ProgressBar progressBar;

    /**
     * 执行恢复操作
     */
    Button actionButton;

    /**
     * 无短信占位布局
     */
    RelativeLayout emptyView;

    SmsRecoveryPresenter presenter;

    private SmsAdapter adapter;


    @Override
    protected void initPresenter() {
        // The presenter field is assigned by SmsRecoveryInjector through this component call.
        component.injectSmsActivity(this);
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_sms_recovery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The order matters. The adapter must exist before loadSms, because showSms uses it, and
     * attachView must come first so the presenter has a view to call back.
     */
    void initViews() {
        initToolbar();
        setupRecyclerView();
        presenter.attachView(this);
        //viewInflate 完成  读取短信列表
        presenter.loadSms();
    }

    /**
     * Created on the first showProgress call and reused after that.
     */
    private ProgressDialog loadingDialog;


    /**
     * 初始化RecyclerView控件
     */
    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new SmsAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 重新恢复短信
     */
    void onRecoverClick() {
        presenter.restoreSms();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 50 retries the restore; all other codes and results are
        // ignored.
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {
                presenter.restoreSms();
            }
        }
    }

    /**
     * 显示短信列表
     */
    @Override
    public void showSms(List<Sms> list) {
        // setItems reverses the list in place, then the whole list is refreshed.
        adapter.setItems(list);
        recyclerView.getAdapter().notifyDataSetChanged();
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * 跳转至成功页面
     */
    @Override
    public void openSuccessResult() {
        // Type 18 is the case that RecoveryResultActivity labels as SMS and opens through the
        // default SMS app's conversation list.
        RecoveryResultActivity_.intent(this)
                .fromType(18).success(true).start();
        finish();
    }

    /**
     * 跳转至失败页面
     */
    @Override
    public void openFailureResult() {
        // No type is passed, so mFromType stays 0, which the failure path never reads.
        RecoveryResultActivity_.intent(this).success(false).start();
        finish();
    }

    @Override
    public void showProgress() {
        if (loadingDialog == null) {
            // ProgressDialog.show both creates the dialog and shows it.
            loadingDialog = ProgressDialog.show(this, "", getString(R.string.app_recovery_loading));
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that is showing; calling this before showProgress does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Hides the inline progress bar, which is separate from the loading dialog.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // The list itself is left as it is; only the empty layout and the button change.
        emptyView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
