/*
 * Screen that lists call records for recovery and carries out the CallLogRecovery presenter's view
 * callbacks. BaseActivity.onCreate injects the presenter through initPresenter. Once the views are
 * bound, onViewsInjected sets the toolbar and list, attaches this view and starts loading.
 * Records, the empty state and the loading indicators arrive through the CallLogView methods. The
 * recover button calls recoverSelected, and the two navigate methods open the result screen and
 * close this one.
 */
package com.telrivik.recovery.demo.ui.call;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.beans.CallRecord;
import com.telrivik.recovery.demo.calllog.CallLogRecovery;
import com.telrivik.recovery.demo.ui.base.BaseActivity;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity_;

import java.util.List;

public class CallLogRecoveryActivity extends BaseActivity implements CallLogView {

    /**
     * Set by CallLogRecoveryActivityInjector during initPresenter; left package-visible so the
     * injector can assign it.
     */
    CallLogRecovery presenter;

    /**
     * These view fields are assigned by CallLogRecoveryActivity_ when the layout is set.
     */
    Toolbar toolbar;

    RecyclerView recyclerView;

    Button recoverButton;

    ProgressBar progressBar;

    RelativeLayout emptyContainer;

    private CallLogAdapter adapter;
    private ProgressDialog loadingDialog;

    @Override
    protected void initPresenter() {
        // Runs inside BaseActivity.onCreate, before the layout exists, so presenter is ready by
        // the time onViewsInjected uses it.
        component.injectCallLogActivity(this);
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_call_log_recovery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The recycler view and adapter are set up before the presenter is attached and loading
     * starts, so showCallLogs finds an adapter.
     */
    void onViewsInjected() {
        initToolbar();
        setupRecyclerView();

        presenter.attachView(this);
        presenter.loadCallRecords();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new CallLogAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    void onRecoverClick() {
        presenter.recoverSelected();
    }

    @Override
    public void showCallLogs(List<CallRecord> datas) {
        // setRecords reverses datas in place, so the presenter's list changes order too; the
        // notify goes through the recycler's adapter, which is this same adapter.
        adapter.setRecords(datas);
        recyclerView.getAdapter().notifyDataSetChanged();
        recoverButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToResult() {
        // Starts the result screen with success true and a fromType value; finish removes this
        // screen so back does not return to it.
        RecoveryResultActivity_.intent(this)
                .fromType(19)
                .success(true)
                .start();
        finish();
    }

    @Override
    public void navigateToEmptyResult() {
        // No fromType is set on the failure path.
        RecoveryResultActivity_.intent(this)
                .success(false)
                .start();
        finish();
    }

    @Override
    public void showLoading() {
        // Kept apart from BaseActivity's progress dialog; it is created once and shown again on
        // later calls.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, "", getString(R.string.app_recovery_loading));
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        // The recover button is hidden because there is nothing to select.
        emptyContainer.setVisibility(View.VISIBLE);
        recoverButton.setVisibility(View.GONE);
    }
}
