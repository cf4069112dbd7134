/*
 * Loads recovered call log entries and writes the ones the user picks back into the system call
 * log. loadCallRecords uses a root copy to put the contacts provider's contacts2.db into the app's
 * files/databases directory. jniUtil.recoverCallLog then works on that directory, and the
 * resulting call.txt is parsed into CallRecord objects for the view. The records field carries
 * that list over to recoverSelected, which inserts the checked entries through the call log
 * content provider. Both pipelines do their work on the io scheduler and call the view on the main
 * thread, so attachView must run before either starts.
 */
package com.telrivik.recovery.demo.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.RootCommands;
import com.telrivik.recovery.demo.beans.CallRecord;
import com.telrivik.recovery.demo.ui.UiMarker;
import com.telrivik.recovery.demo.ui.call.CallLogView;

import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CallLogRecovery {

    /**
     * Package-private so the members injector can assign them; they are null until the factory has
     * injected the new instance.
     */
    JniUtil jniUtil;
    JsonListParser parser;
    EventTracker stats;

    private CallLogView view;
    /**
     * Holds the list from the last onNext and may be null when call.txt could not be read;
     * getCheckedRecords iterates it, so a load must have delivered a list first.
     */
    private List<CallRecord> records;
    private Context context;

    public CallLogRecovery(Context context) {
        this.context = context;
    }

    public void attachView(UiMarker view) {
        this.view = (CallLogView) view;
    }

    public void loadCallRecords() {
        // Resolves to the app files directory plus "/databases", the work directory shared by the
        // copy, the native recovery call and call.txt.
        final String dbPath = context.getFilesDir()
                .getAbsolutePath() + "/databases";

        // A successful copy emits onNext with no onCompleted, and a failed copy emits onCompleted
        // with no onNext, so exactly one of those two subscriber callbacks runs.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (copyContactsDatabase(dbPath)) {
                    subscriber.onNext(dbPath);
                } else {
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<String, List<CallRecord>>() {
            @Override
            public List<CallRecord> call(String s) {
                // Runs on the io thread because map sits upstream of subscribeOn and observeOn.
                return readCallLogs(s);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CallRecord>>() {
                    // Reached only when the database copy returned false.
                    @Override
                    public void onCompleted() {
                        view.hideProgressBar();
                        view.showEmptyState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgressBar();
                        view.showEmptyState();
                    }

                    @Override
                    public void onNext(List<CallRecord> callRecords) {
                        // Kept for recoverSelected; a null list from readCallLogs ends up in the
                        // empty state.
                        records = callRecords;
                        view.hideProgressBar();
                        if (records == null || records.size() == 0) {
                            view.showEmptyState();
                        } else {
                            view.showCallLogs(records);
                        }
                    }
                });
    }

    public void recoverSelected() {
        final List<CallRecord> selected = getCheckedRecords();

        if (selected == null || selected.size() == 0) {
            Toast.makeText(context, "请选择要还原的通话记录", Toast.LENGTH_SHORT).show();
        } else {
            // The event is tracked on the calling thread before any insert starts.
            stats.trackEvent(context, "call_log_recovery");
            view.showLoading();

            // Emits one Boolean and nothing else; insertCallLogs catches its own exceptions.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(insertCallLogs(selected));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            // true means at least one row was inserted and no exception was
                            // thrown.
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
     * Copies contacts2.db into destDirPath with RootCommands and returns its result, which decides
     * whether loading continues.
     */
    private boolean copyContactsDatabase(String destDirPath) {
        // *.db 文件源位置
        String sourceFile = "/data/data/com.android.providers.contacts/databases" + File.separator + "contacts2.db";

        File dir = new File(destDirPath); // 获取工作目录

        if (!dir.exists()) {
            // The mkdirs result is not checked, so a directory that cannot be created surfaces
            // only as a failed copy.
            dir.mkdirs();
        }

        String fileDepositPath = destDirPath + File.separator + "contacts2.db";  // 文件存放路径
        Log.i("CallLog Path", fileDepositPath);

        return RootCommands.copyFile(sourceFile, fileDepositPath, true);
    }

    private List<CallRecord> readCallLogs(String destDirPath) {
        // call.txt sits in the same work directory that jniUtil.recoverCallLog is given. It is read
        // back as UTF-8.
        File callLogFile = new File(destDirPath, "call.txt");
        // The native call's return value is only logged; success is judged by whether call.txt can
        // be read. If the file is missing, readFileToString throws IOException and the method
        // returns null.
        Log.i("ret", "call_log :" + jniUtil.recoverCallLog(destDirPath, callLogFile.getAbsolutePath()));
        List<CallRecord> records = null;
        try {
            records = parser.parseCallRecordList(FileUtils.readFileToString(callLogFile, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Builds a new list in the same order as records, holding only entries whose isChecked is set.
     */
    private List<CallRecord> getCheckedRecords() {
        List<CallRecord> checkedRecords = new ArrayList<>();
        for (CallRecord record : records) {
            if (record.isChecked) {
                checkedRecords.add(record);
            }
        }
        return checkedRecords;
    }

    private boolean insertCallLogs(List<CallRecord> callLogs) {
        // Becomes true once a row is inserted, and false again if an exception ends the loop. Rows
        // inserted before the exception stay in the call log.
        boolean result = false;
        try {
            for (CallRecord callLog : callLogs) {
                if (callLog != null) {
                    // Each record gets its own ContentValues, so fields never carry over from one
                    // row to the next.
                    Uri callUri = Uri.parse("content://call_log/calls");
                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();

                    // An empty or null name leaves CACHED_NAME unset rather than storing an empty
                    // string.
                    if (!TextUtils.isEmpty(callLog.name)) {
                        values.put(CallLog.Calls.CACHED_NAME, callLog.name);
                    }

                    values.put(CallLog.Calls.TYPE, callLog.type);
                    values.put(CallLog.Calls.DATE, callLog.date);
                    values.put(CallLog.Calls.DURATION, callLog.duration);
                    values.put(CallLog.Calls.NUMBER, callLog.number);
                    values.put(CallLog.Calls.GEOCODED_LOCATION, callLog.geocoded_location);

                    // Every non-null record fires exactly one success or failure event, depending
                    // on whether insert returned a Uri.
                    if (cr.insert(callUri, values) != null) {
                        result = true;
                        stats.trackEvent(context, "call_log_recovery_success");
                    } else {
                        stats.trackEvent(context, "call_log_recovery_failure");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
