/*
 * Finds contacts whose raw contact is not active in a root-made copy of the contacts provider
 * database and re-creates the chosen ones through ContactsContract. loadContacts copies
 * contacts2.db into files/databases, and readContacts joins its raw_contacts, mimetypes and data
 * tables into Contact objects. The contacts field keeps that list for recoverSelected.
 * insertContacts then adds a new raw contact with name, email and phone data rows, and records
 * each original raw id in DefaultSmsPrefs. Database and provider work runs on the io scheduler,
 * and view calls run on the main thread.
 */
package com.telrivik.recovery.demo.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.RootCommands;
import com.telrivik.recovery.demo.beans.Contact;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.UiMarker;
import com.telrivik.recovery.demo.ui.contact.ContactsView;

import rx.functions.Func1;
import rx.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactRecovery {

    /**
     * Set by ContactRecoveryMembersInjector right after construction; insertContacts uses both.
     */
    EventTracker stats;
    DefaultSmsPrefs prefs;

    private ContactsView view;
    /**
     * Holds the list from the last onNext; getCheckedContacts iterates it, so loadContacts must
     * have delivered a list first.
     */
    private List<Contact> contacts;
    private Context context;


    public ContactRecovery(Context context) {
        this.context = context;
    }

    public void attachView(UiMarker view) {
        this.view = (ContactsView) view;
    }

    public void loadContacts() {
        final String dbPath = context.getFilesDir()
                .getAbsolutePath() + "/databases";

        // As in the call log flow, a successful copy emits only onNext and a failed copy emits
        // only onCompleted.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (copyContactsDatabase(dbPath)) {
                    subscriber.onNext(dbPath);
                } else {
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<String, List<Contact>>() {
            @Override
            public List<Contact> call(String s) {
                // Builds the same dbPath/contacts2.db path that copyContactsDatabase writes to.
                String dbFile = s + File.separator + "contacts2.db";
                return readContacts(dbFile);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Contact>>() {
                    // Runs only when the copy failed.
                    @Override
                    public void onCompleted() {
                        view.hideProgressBar();
                        view.showEmptyState();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Contact> contactList) {
                        // readContacts never returns null, so an empty list is what triggers the
                        // empty state here.
                        contacts = contactList;
                        view.hideProgressBar();
                        if (contacts == null || contacts.size() == 0) {
                            view.showEmptyState();
                        } else {
                            view.showContacts(contacts);
                        }
                    }
                });

    }

    public void recoverSelected() {
        final List<Contact> selected = getCheckedContacts();

        if (selected == null || selected.size() == 0) {
            Toast.makeText(context, "请选择要还原的联系人", Toast.LENGTH_SHORT).show();
        } else {
            stats.trackEvent(context, "contact_recovery");
            view.showLoading();

            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Emits a single Boolean on the io thread; insertContacts catches its own
                    // exceptions.
                    subscriber.onNext(insertContacts(selected));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                view.hideLoading();
                                view.navigateToResult();
                            } else {
                                view.hideLoading();
                                view.navigateToEmptyResult();
                            }
                        }
                    });
        }
    }

    /**
     * Copies contacts2.db into destDirPath with RootCommands; loadContacts proceeds only when this
     * returns true.
     */
    private boolean copyContactsDatabase(String destDirPath) {
        // *.db 文件源位置
        String sourceFile = "/data/data/com.android.providers.contacts/databases" + File.separator + "contacts2.db";

        File dir = new File(destDirPath); // 获取工作目录

        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileDepositPath = destDirPath + File.separator + "contacts2.db";  // 文件存放路径
        Log.i("CallLog Path", fileDepositPath);

        return RootCommands.copyFile(sourceFile, fileDepositPath, true);
    }

    /**
     * Example: raw_contacts rows (_id 1, deleted 0) and (_id 2, deleted 1), plus data rows for raw
     * id 2 whose mimetypes end in "/name" and "/phone_v2", give one Contact("2") with name and
     * phone set, and raw id 1's data is skipped. Data rows for raw ids absent from raw_contacts
     * are also collected.
     */
    private List<Contact> readContacts(String dbFilePath) {
        List<String> activeRawContactIds = new ArrayList<>();
        HashMap<String, String> mimetypes = new HashMap<>();
        List<Contact> contacts = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        // Any exception stops the scan, and the contacts built so far are returned.
        try {
            // openOrCreateDatabase creates an empty file if none exists; the raw_contacts query
            // then throws, and an empty list is returned.
            db = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            cursor = db.query("raw_contacts", new String[] {"_id", "deleted"}, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String raw_contact_id = cursor.getString(cursor.getColumnIndex("_id"));
                    // Only a value of exactly 1 counts as deleted; every other value marks the raw
                    // contact as active.
                    boolean deleted = cursor.getInt(cursor.getColumnIndex("deleted")) == 1;

                    if (!deleted) {
                        Log.i("Contact RawID", raw_contact_id);
                        activeRawContactIds.add(raw_contact_id);
                    } else {
                        Log.i("Contact DelRawID", raw_contact_id);
                    }
                }
            }
            // Each cursor is closed before the variable is reused, and the finally block closes
            // whichever one is open last.
            cursor.close();

            // Maps mimetype _id to its mimetype string, with keys read as strings to match
            // mimetype_id from the data table.
            cursor = db.query("mimetypes", null, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String typeId = cursor.getString(cursor.getColumnIndex("_id"));
                    String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
                    mimetypes.put(typeId, mimetype);
                }
            }
            cursor.close();

            cursor = db.query("data", new String[] {"raw_contact_id", "data1", "mimetype_id"}, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String raw_contact_id = cursor.getString(cursor.getColumnIndex("raw_contact_id"));
                    String mimetype_id = cursor.getString(cursor.getColumnIndex("mimetype_id"));
                    String data = cursor.getString(cursor.getColumnIndex("data1"));

                    // Only data rows whose raw contact is not active (deleted ones) are collected
                    if (!activeRawContactIds.contains(raw_contact_id)) {
                        // A linear search, so each data row scans every contact collected so far.
                        Contact contact = findContactByRawId(raw_contact_id, contacts);
                        if (contact == null) {
                            contact = new Contact(raw_contact_id);
                            contacts.add(contact);
                            Log.i("Contact Data RawID", raw_contact_id);
                        }

                        fillContactField(contact, mimetypes.get(mimetype_id), data);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return contacts;
    }

    /**
     * Returns the first contact whose rawContactId equals rawId, or null when there is none.
     */
    private Contact findContactByRawId(String rawId, List<Contact> contacts) {
        Contact matchContact = null;

        for (Contact contact : contacts) {
            if (contact.rawContactId.equals(rawId)) {
                matchContact = contact;
                break;
            }
        }

        return matchContact;
    }

    private void fillContactField(Contact contact, String mimeType, String data) {
        // Matching is by substring: ".../name" matches "/name", ".../phone_v2" matches "/phone"
        // and ".../email_v2" matches "/email". Rows of any other mimetype leave the contact
        // unchanged.
        if (mimeType.contains("/name")) {
            contact.name = data;
        } else if (mimeType.contains("/phone")) {
            contact.phone = data;
        } else if (mimeType.contains("/email")) {
            contact.email = data;
        }
    }

    /**
     * Builds a new list of the checked contacts in load order.
     */
    private List<Contact> getCheckedContacts() {
        List<Contact> selected = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isChecked) {
                selected.add(contact);
            }
        }

        return selected;
    }

    private boolean insertContacts(List<Contact> contacts) {
        // Starts true and becomes false only when an exception escapes the loop, so inserts that
        // return null still leave it true.
        boolean result = true;

        try {
            for (Contact contact : contacts) {
                if (contact != null) {
                    ContentValues values = new ContentValues();
                    // An empty ContentValues creates a bare raw contact, and its new id is read
                    // from the returned Uri.
                    Uri rawContactUri = context.getContentResolver()
                            .insert(ContactsContract.RawContacts.CONTENT_URI, values);
                    long rowContactId = ContentUris.parseId(rawContactUri);

                    // The name and email insert results are ignored; only the phone insert decides
                    // the event and whether the id is recorded.
                    insertData(rowContactId, "vnd.android.cursor.item/name", contact.name);
                    insertData(rowContactId, "vnd.android.cursor.item/email_v2", contact.email);

                    if (insertData(rowContactId, "vnd.android.cursor.item/phone_v2", contact.phone) != null) {
                        // Stores the old raw id from the copied database, not the new one. For
                        // example, ids 5 then 9 leave "5,9".
                        prefs.appendToList("rcContactIds", contact.rawContactId);
                        stats.trackEvent(context, "contact_recovery_success");
                    } else {
                        stats.trackEvent(context, "contact_recovery_failure");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
    
    /**
     * Inserts one data row linking rawContactId, mimeType and data into data1; a null data value
     * is passed through as is.
     */
    private Uri insertData(long rawContactId, String mimeType, String data) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put("data1", data);
        return cr.insert(ContactsContract.Data.CONTENT_URI, values);
    }

}
