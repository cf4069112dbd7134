/*
 * A list row for one call record. bind puts the name, or the number when there is no name, in the
 * user text, and builds the second line from call type, date and either the number or the
 * location. The checkbox state lives in the record: bind copies it to the box, and syncChecked
 * copies it back on click, so a recycled row shows the right state. The view fields are set by the
 * CallLogItem_ subclass before any bind.
 */
package com.telrivik.recovery.demo.ui.call;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.beans.CallRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallLogItem extends LinearLayout {

    private Context context;

    CheckBox checkBox;

    TextView timeText;

    TextView userText;

    private CallRecord record;

    public CallLogItem(Context context) {
        this(context, null);
    }

    public CallLogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Called from the checkbox click listener; without it, toggles are lost when the row is
     * rebound.
     */
    void syncChecked() {
        record.isChecked = checkBox.isChecked();
    }

    public void bind(CallRecord record) {
        this.record = record;

        StringBuilder builder = new StringBuilder();
        builder.append(formatType(this.record.type));
        builder.append("  ");
        builder.append(formatDate(record.date));
        builder.append("  ");

        // With a name, the number goes on the second line. Without one, the number is the main
        // text and the location is appended only if present. For example, no name, number 5551234
        // and no location gives a second line that ends in two spaces.
        if (!TextUtils.isEmpty(this.record.name)) {
            userText.setText(this.record.name);
            builder.append(this.record.number);
        } else {
            userText.setText(this.record.number);
            if (!TextUtils.isEmpty(this.record.geocoded_location)) {
                builder.append(this.record.geocoded_location);
            }
        }

        timeText.setText(builder.toString());
        checkBox.setChecked(this.record.isChecked);
    }

    /**
     * A null or non-numeric type gives the unknown string. 1, 2 and 3 map to incoming, outgoing
     * and missed, and any other number, such as 0 or 4, maps to the hung string.
     */
    private String formatType(String type) {
        int callType;
        String text;
        try {
            callType = Integer.parseInt(type);
        } catch (Exception e) {
            return context.getString(R.string.app_unknown);
        }

        switch (callType) {
            case 1:
                text = context.getString(R.string.app_call_incoming);
                break;
            case 2:
                text = context.getString(R.string.app_call_outgoing);
                break;
            case 3:
                text = context.getString(R.string.app_call_missed);
                break;
            default:
                text = context.getString(R.string.app_call_hung);
                break;
        }
        return text;
    }

    /**
     * Expects epoch milliseconds as text; unparsable text, including null, is returned unchanged.
     * Formatting uses the default zone, so "0" gives 1970.01.01 under UTC but 1969.12.31 in zones
     * west of it.
     */
    private String formatDate(String date) {
        long time;
        try {
            time = Long.parseLong(date);
        } catch (Exception e) {
            return date;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        return formatter.format(new Date(time));
    }

}
