/*
 * Feeds contact rows to a RecyclerView. Each row is a ContactItem made by ContactItem_.build with
 * the adapter's context, and binding hands it the contact at that position. setContacts keeps the
 * caller's list and filters it in place. The filter reverses the list, drops invalid entries and
 * keeps one entry per name; any exception it throws is printed and swallowed. The caller must
 * notify the adapter afterwards, and getItemCount reports 0 until a list is set.
 */
package com.telrivik.recovery.demo.ui.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrivik.recovery.demo.beans.Contact;

import java.util.Collections;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    private Context context;
    private List<Contact> contacts;

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder viewHolder, int i) {
        bindContact(viewHolder, i);
    }

    public ContactAdapter(Context context){
        this.context = context;
    }

    public ContactViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        return new ContactViewHolder(ContactItem_.build(context));
    }

    public void bindContact(ContactViewHolder holder, int i) {
        ((ContactItem)holder.itemView).bind(contacts.get(i));
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the count is 0, so the RecyclerView asks for no rows before
        // setContacts.
        return contacts != null ? contacts.size() : 0;
    }

    public void setContacts(List<Contact> contacts){
        this.contacts = contacts;

        try {
            removeInvalidContacts();

        }catch (Exception e){

            e.printStackTrace();
        }
    }

    // Drops contacts without a name or without both phone and e-mail, then keeps one contact per name.
    private void removeInvalidContacts(){
        // Reversing first makes the later entries come first, so the name pass below keeps the
        // last-listed contact of each name: [A1, B, A2] becomes [A2, B, A1], and A1 is then
        // removed.
        Collections.reverse(contacts);
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (TextUtils.isEmpty(contact.name)) {
                contacts.remove(contact);
                // remove shifts the next element into slot i, so stepping back keeps it from being
                // skipped.
                i--;
            } else {
                if (TextUtils.isEmpty(contact.phone) && TextUtils.isEmpty(contact.email)) {
                    contacts.remove(contact);
                    i--;
                }
            }
        }
        for(int i = 0; i < contacts.size(); i++) {
            // j counts down so each removal at j shifts only slots already checked; names here are
            // non-empty after the first pass.
            for(int j = contacts.size() - 1; j > i; j--) {
                if (contacts.get(i).name.equals(contacts.get(j).name)) {
                    contacts.remove(j);
                }

            }
        }
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        public ContactViewHolder(View itemView) {
            super(itemView);
        }
    }
}
