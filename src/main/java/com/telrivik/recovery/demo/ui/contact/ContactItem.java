/*
 * A row view that shows one contact's name, phone and e-mail. It also shows either a check box or
 * an already-recovered label, chosen by whether the contact's rawContactId is in the
 * "rcContactIds" list of DefaultSmsPrefs. The view fields stay null until a subclass assigns them,
 * as ContactItem_ does after inflating, so bind must come after that. saveCheckState copies the
 * box's state into the bound Contact, so selections live in the contact objects, not in recycled
 * views.
 */
package com.telrivik.recovery.demo.ui.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivik.recovery.demo.beans.Contact;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;

import java.util.List;

public class ContactItem extends LinearLayout {

    private DefaultSmsPrefs prefs;
    TextView tvAlreadyRc;
    TextView tvContactsTel;
    TextView tvContactsName;
    TextView tvContactsEmail;
    CheckBox cbContactRc;

    private Contact contact;

    public ContactItem(Context context) {
        this(context, null);
    }

    public ContactItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        prefs = new DefaultSmsPrefs(context);
    }

    public void bind(Contact contact){
        this.contact = contact;

        tvContactsName.setText(this.contact.name);
        tvContactsTel.setText(this.contact.phone);
        tvContactsEmail.setText(this.contact.email);

        // Already recovered contacts show a label instead of the check box
        List<String> rcIds = prefs.getStringList("rcContactIds");
        // getStringList never gives an empty list (nothing stored gives [""]), so every row takes
        // its own visibility and checked state here.
        if (rcIds != null && rcIds.size() != 0) {
            if (rcIds.contains(this.contact.rawContactId)) {
                tvAlreadyRc.setVisibility(View.VISIBLE);
                cbContactRc.setVisibility(View.GONE);
            } else {
                tvAlreadyRc.setVisibility(View.GONE);
                cbContactRc.setVisibility(View.VISIBLE);
                // Rows are reused across positions, so the box is reset from the contact instead
                // of keeping the previous row's state.
                cbContactRc.setChecked(this.contact.isChecked);
            }
        }

    }

    /**
     * Needs a prior bind; the checked state written here is what bind restores when the row is
     * reused.
     */
    void saveCheckState(){
        this.contact.isChecked = cbContactRc.isChecked();
    }
}
