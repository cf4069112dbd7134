/*
 * A ContactItem subclass that inflates item_contacts_list into itself and assigns the inherited
 * view fields; it is created through build. Each constructor registers the instance as a listener
 * on its own notifier. onFinishInflate inflates once and then notifies that notifier, which runs
 * onViewChanged to look up the views and attach a click handler that calls saveCheckState.
 */
package com.telrivik.recovery.demo.ui.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactItem_
    extends ContactItem
    implements OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice, since build calls onFinishInflate itself and the
     * framework can call it again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ContactItem_(Context context) {
        super(context);
        initDependencies(); 
    }

    public ContactItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDependencies(); 
    }

    public static ContactItem build(Context context) {
        ContactItem_ instance = new ContactItem_(context);
        // A view made in code is not inflated from XML, so this call is what fills the view fields
        // before bind can use them.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.item_contacts_list, this);
            // This runs onViewChanged, which fills the inherited view fields and hooks up the
            // check box.
            // View's findViewById is final and generic, so HasViews is handed on by this wrapper.
            viewChangedNotifier.notifyViewChanged(new HasViews() {
                @Override
                public View findViewById(int id) {
                    return ContactItem_.this.findViewById(id);
                }
            });
        }
        super.onFinishInflate();
    }

    private void initDependencies() {
        // The static current notifier is swapped in only while registering, so this listener joins
        // this instance's notifier; restoring the previous one leaves other registrations
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvAlreadyRc = ((TextView) hasViews.findViewById(R.id.tvAlreadyRc));
        tvContactsTel = ((TextView) hasViews.findViewById(R.id.tvContactsTel));
        tvContactsName = ((TextView) hasViews.findViewById(R.id.tvContactsName));
        tvContactsEmail = ((TextView) hasViews.findViewById(R.id.tvContactsEmail));
        cbContactRc = ((CheckBox) hasViews.findViewById(R.id.cbContactRc));
        // The click hook is attached only when the layout holds the box; each click copies the new
        // checked state into the contact.
        if (cbContactRc != null) {
            cbContactRc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ContactItem_.this.saveCheckState();
                }

            }
            );
        }
    }

}
