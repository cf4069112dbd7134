/*
 * Settings screen with three rows (FAQ, feedback, about), each showing an icon and a label. Each
 * row reacts to a click with a short toast of its own label. The subclass SettingActivity_ assigns
 * the view fields and wires the clicks, then calls initItems. initPresenter does nothing here.
 */
package com.telrivik.recovery.demo.ui.set;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    Toolbar toolbar;

    RelativeLayout faqItem;

    RelativeLayout feedbackItem;

    RelativeLayout aboutItem;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * This needs toolbar and all three row fields to be assigned; a null row fails in bindItem.
     */
    void initItems() {
        initToolbar();
        bindItem(faqItem, R.mipmap.app_setting_faq, R.string.app_set_faq);
        bindItem(feedbackItem, R.mipmap.app_setting_feedback, R.string.app_set_feedback);
        bindItem(aboutItem, R.mipmap.app_setting_about, R.string.app_set_about);
    }


    /**
     * The row's child 0 must be an ImageView and child 1 a TextView; any other layout throws a
     * ClassCastException or a NullPointerException.
     */
    private void bindItem(RelativeLayout item, int imgId, int textId) {
        ImageView itemImage = (ImageView) item.getChildAt(0);
        TextView itemText = (TextView) item.getChildAt(1);
        itemImage.setImageResource(imgId);
        itemText.setText(textId);
    }

    /**
     * The click handlers only show the row label as a toast and open nothing.
     */
    void onFaqClick() {
        Toast.makeText(this, R.string.app_set_faq, Toast.LENGTH_SHORT).show();
    }

    void onFeedbackClick() {
        Toast.makeText(this, R.string.app_set_feedback, Toast.LENGTH_SHORT).show();
    }

    void onAboutClick() {
        Toast.makeText(this, R.string.app_set_about, Toast.LENGTH_SHORT).show();
    }
}
