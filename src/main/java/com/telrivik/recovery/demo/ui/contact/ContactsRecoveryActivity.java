/*
 * A screen that lists contacts for recovery and implements ContactsView so the ContactRecovery
 * presenter can drive it. Its view fields are assigned by ContactsRecoveryActivity_, and presenter
 * is set by injection. setupViews runs once the views are bound: it sets up the toolbar and the
 * recycler, attaches this view, then asks for contacts. The recover button calls recoverSelected,
 * and the presenter's navigate callbacks open RecoveryResultActivity_ and finish this screen.
 */
package com.telrivik.recovery.demo.ui.contact;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.beans.Contact;
import com.telrivik.recovery.demo.contacts.ContactRecovery;
import com.telrivik.recovery.demo.ui.base.BaseActivity;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity_;

import java.util.List;

public class ContactsRecoveryActivity extends BaseActivity implements ContactsView {

    Toolbar toolbar;
    RecyclerView recyclerView;
    Button commitButton;
    ProgressBar progressBar;
    RelativeLayout emptyContainer;
    ContactRecovery presenter;
    private ProgressDialog loadingDialog;
    private ContactAdapter adapter;

    @Override
    protected void initPresenter() {
        // presenter must be set here, since setupViews calls it directly.
        component.injectContactsActivity(this);
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_contact_recovery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void setupViews() {
        initToolbar();
        setupRecycler();
        // The view is attached before loading so the presenter has somewhere to deliver
        // showContacts and the loading callbacks.
        presenter.attachView(this);
        presenter.loadContacts();
    }

    private void setupRecycler () {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new ContactAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    void onRecoverClick() {
        presenter.recoverSelected();
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        adapter.setContacts(contacts);
        // setContacts only stores and filters the list, so the rows are refreshed here.
        recyclerView.getAdapter().notifyDataSetChanged();
        commitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToResult() {
        RecoveryResultActivity_.intent(this)
                .fromType(17)
                .success(true)
                .start();
        finish();
    }

    @Override
    public void navigateToEmptyResult() {
        RecoveryResultActivity_.intent(this)
                .success(false).start();
        finish();
    }

    @Override
    public void showLoading() {
        // The dialog is made on first use and reused afterwards, so repeated calls do not stack
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, "",
                    getString(R.string.app_recovery_loading));
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // A hide before any show, or a second hide, does nothing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        commitButton.setVisibility(View.GONE);
    }

}
