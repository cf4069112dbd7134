/*
 * Base for the app's screens. onCreate builds a per-activity component from the application's app
 * component and this activity, then calls initPresenter so subclasses can inject their members.
 * The toolbar's up arrow acts as back, and one progress dialog per activity is created on first
 * use and reused afterwards.
 */
package com.telrivik.recovery.demo.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.telrivik.recovery.demo.DemoApplication;
import com.telrivik.recovery.demo.di.component.ActivityComponent;
import com.telrivik.recovery.demo.di.component.ActivityComponentImpl;
import com.telrivik.recovery.demo.di.ActivityModule;
import com.c.a.b_2;

public abstract class BaseActivity extends AppCompatActivity {
    protected ActivityComponent component;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application to be a DemoApplication. The component has to exist
        // before initPresenter, since subclasses inject through it.
        component = ActivityComponentImpl.builder()
                .setAppComponent(((DemoApplication) getApplication()).getAppComponent())
                .setActivityModule(new ActivityModule(this))
                .build();

        initPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow's home id acts as back; the item is still passed on, and the parent's
        // return value is used.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

    protected void showMessage(int message) {
        // Shows the string resource as the message of an untitled dialog.
        showProgress("", getString(message));
    }

    protected void showProgress(String title, String msg) {
        // Only the first call's title and msg are used; later calls show the same dialog again and
        // ignore the new text.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, msg);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        // Safe to call whether or not the dialog was ever created or is visible.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The subclasses' HasViews asks for the plain View form of findViewById, which the platform's
     * generic one does not implement.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Called by subclasses once their views are bound, not by this class.
     */
    protected abstract void initToolbar();

    /**
     * Called from onCreate right after component is built.
     */
    protected abstract void initPresenter();
}
