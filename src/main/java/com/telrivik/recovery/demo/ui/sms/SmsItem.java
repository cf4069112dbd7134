package com.telrivik.recovery.demo.ui.sms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivik.recovery.demo.beans.Sms;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SmsItem extends LinearLayout {


    /**
     * address
     */
    TextView addressText;

    /**
     * 短信已恢复操作提示
     */
    TextView alreadyRecoveredText;

    /**
     * 短信内容
     */
    TextView bodyText;

    /**
     * 发送或接收日期
     */
    TextView dateText;


    /**
     * 恢复的checkbox
     */
    CheckBox checkBox;

    private Sms sms;
    private DefaultSmsPrefs recoveryStore;

    public SmsItem(Context context) {
        this(context, null);
    }

    public SmsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row opens its own DefaultSmsPrefs and reads the recovered list again on every bind.
        recoveryStore = new DefaultSmsPrefs(context);
    }

    /**
     * The date shown is date_sent, unless that is empty or "0", in which case date is used. A row
     * counts as recovered when sms.date appears in "rcSmsIds". That list is never empty (nothing
     * stored gives [""]), so every row takes its own visibility and checked state.
     */
    public void bind(Sms sms) {
        this.sms = sms;
        addressText.setText(this.sms.address);
        //对短信进行base64解码
        bodyText.setText(decodeBody(this.sms.body));

        if (!TextUtils.isEmpty(this.sms.date_sent) && !this.sms.date_sent.equals("0")) {
            dateText.setText(formatDate(this.sms.date_sent));
        } else {
            dateText.setText(formatDate(this.sms.date));
        }

        List<String> ids = recoveryStore.getStringList("rcSmsIds");
        if (ids != null && ids.size() != 0) {
            //已经恢复过 显示已恢复
            if (ids.contains(this.sms.date)) {
                alreadyRecoveredText.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                alreadyRecoveredText.setVisibility(View.GONE);
                //没有恢复过的显示checkbox
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(this.sms.isChecked);
            }
        }
    }

    /**
     * The source text is read as epoch milliseconds. Text that does not parse, such as "abc", or a
     * null, comes back unchanged.
     */
    private String formatDate(String src) {
        long someDate = 0L;
        try {
            someDate = Long.parseLong(src);
        } catch (Exception ex) {
            //日期有误 则显示原来的字符串
            return src;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(someDate));
    }

    /**
     * The body is stored as Base64 and decoded with the platform default charset. Malformed Base64
     * throws here uncaught.
     */
    private String decodeBody(String body) {
        byte[] bytes = Base64.decode(body, Base64.DEFAULT);
        return new String(bytes);
    }


    /**
     * The check state is written back into the Sms object, because bind restores the checkbox from
     * isChecked when a row is reused.
     */
    void saveCheckState() {
        sms.isChecked = checkBox.isChecked();
    }

}
