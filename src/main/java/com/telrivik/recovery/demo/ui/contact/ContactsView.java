/*
 * Callbacks the contacts presenter uses to drive the screen: showing the list, loading states and
 * the empty state, and leaving for the result screen.
 */
package com.telrivik.recovery.demo.ui.contact;

import com.telrivik.recovery.demo.beans.Contact;
import com.telrivik.recovery.demo.ui.UiMarker;

import java.util.List;

public interface ContactsView extends UiMarker {
    void showContacts(List<Contact> contacts);
    void navigateToEmptyResult();
    void navigateToResult();
    void showLoading();
    void hideLoading();
    void hideProgressBar();
    void showEmptyState();
}
