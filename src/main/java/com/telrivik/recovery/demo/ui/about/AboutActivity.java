/*
 * Shows the about screen with no presenter: once its views are bound, the toolbar becomes the
 * action bar with the about title and an up arrow.
 */
package com.telrivik.recovery.demo.ui.about;

import android.support.v7.widget.Toolbar;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    Toolbar toolbar;

    /**
     * Nothing to inject, so the hook that BaseActivity.onCreate calls does nothing here.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_set_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void onViewsInjected() {
        initToolbar();
    }

}
