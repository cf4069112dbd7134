/*
 * Drives the SMS recovery screen. It copies the system telephony database into the app's own
 * storage with root and runs a native recovery step that writes the recovered messages as text. It
 * then parses them into Sms objects and hands them to the view. Restoring writes the checked
 * messages into the SMS content provider, which requires this app to be the default SMS app, and
 * afterwards asks to hand that role to the package stored in prefs. The injected fields are set
 * after construction, and attachView must run before loadSms or restoreSms because both report
 * through the view.
 */
package com.telrivik.recovery.demo.sms.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.base.JsonListParser;
import com.telrivik.recovery.demo.base.RootCommands;
import com.telrivik.recovery.demo.beans.Sms;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.UiMarker;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryActivity;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryView;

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

public class SmsRecoveryPresenter {
    JniUtil jniUtil;
    JsonListParser smsParser;
    DefaultSmsPrefs prefs;
    EventTracker statistics;

    private Context context;
    private String packageName;
    private SmsRecoveryView view;
    private SmsRecoveryActivity activity;
    /**
     * Last list delivered by loadSms. getCheckedSms iterates it, so restoreSms depends on a
     * completed load.
     */
    private List<Sms> smsList;

    public SmsRecoveryPresenter(Context context) {
        this.context = context;
        packageName = this.context.getPackageName();
        // Precondition: the context must be an SmsRecoveryActivity, otherwise this cast throws
        // ClassCastException. requestDefaultSmsApp uses it to start activities for a result.
        activity = (SmsRecoveryActivity)this.context;
    }

    public void attachView(UiMarker view) {
        this.view = (SmsRecoveryView)view;
    }

    public void loadSms() {
        // A databases folder inside the app's files directory, used as the copy target and as the
        // native step's input folder.
        final String dbPath = context.getFilesDir()
                .getAbsolutePath() + "/databases";
        // Copy and parse the SMS database in the background, deliver the result on the main thread
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // On copy failure nothing is emitted and the stream completes, so the empty state
                // is shown. On success only onNext is emitted, so the subscriber's onCompleted
                // runs only on the failure path.
                if(copySmsDatabase(dbPath)) {
                    subscriber.onNext(dbPath);
                }else {
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<String, List<Sms>>() {
            @Override
            public List<Sms> call(String dbPath) {
                // May return null when the text file cannot be read; onNext treats null like an
                // empty list.
                return parseSmsFile(dbPath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Sms>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.showEmpty();
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown while copying or parsing on the io thread ends here and
                // shows the empty state.
                view.hideLoading();
                view.showEmpty();
            }

            @Override
            public void onNext(List<Sms> smses) {
                smsList = smses;
                view.hideLoading();
                if(smsList == null || smsList.size() == 0) {
                    view.showEmpty();
                }else {
                    view.showSms(smsList);
                }
            }
        });
    }

    public void restoreSms() {
        // Requires loadSms to have delivered a list first, since getCheckedSms iterates smsList.
        final List<Sms> checked = getCheckedSms();
        if(checked == null || checked.size() == 0) {
            // With nothing checked, only a short toast asking the user to choose messages is
            // shown.
            Toast.makeText(context, "请选择要还原的短信", Toast.LENGTH_SHORT).show();
        }else {
            // Ask to become the default SMS app before writing messages
            if(!isDefaultSmsApp(packageName)) {
                // Nothing is written on this call. The system prompt is started for result with
                // request code 50, and the restore must be triggered again once this app is
                // default.
                requestDefaultSmsApp(packageName);
            }else {
                statistics.trackEvent(context, "sms_recovery");
                view.showProgress();
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // insertSms runs on an io thread; its boolean picks the success or failure
                        // result screen on the main thread.
                        subscriber.onNext(insertSms(checked));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean success) {
                                if(success) {
                                    view.hideProgress();
                                    view.openSuccessResult();
                                }else {
                                    view.hideProgress();
                                    view.openFailureResult();
                                }
                                // Request the stored package as default SMS app again
                                requestDefaultSmsApp(prefs.getDefaultSmsPackage());
                            }
                        });

            }
        }
    }

    /**
     * Copies mmssms.db from the telephony provider's database folder into dbPath through
     * RootCommands, creating dbPath first if it is absent. Returns the copy call's result.
     */
    private boolean copySmsDatabase(String dbPath) {
        //SMS文件的路径
        String smsPath = "/data/data/com.android.providers.telephony/databases" + File.separator + "mmssms.db";
        File dir = new File(dbPath);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        //拷贝文件的路径
        String copySmsPath = dbPath + File.separator + "mmssms.db";
        Log.i("mSmsPath Path", copySmsPath);

        //拷贝短信文件
        return RootCommands.copyFile(smsPath, copySmsPath, true);
    }

    /**
     * Runs the native recoverSms on dbPath with mmssms.txt in the same folder as output, then
     * reads that file as UTF-8 and parses it as a list of Sms. The native return code is only
     * logged. The list comes solely from the file's contents, and an IOException yields null.
     */
    private List<Sms> parseSmsFile(String dbPath) {
        String fileName = "mmssms.txt";
        File file = new File(dbPath, fileName);
        int ret = jniUtil.recoverSms(dbPath, file.getAbsolutePath());
        List<Sms> smses = null;
        try {
            Log.i("ret", "sms :" + ret);
            smses = smsParser.parseSmsList(FileUtils.readFileToString(file, "UTF-8"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return smses;
    }

    /**
     * Collects the entries of smsList whose isChecked flag is set, keeping list order. Returns an
     * empty list, not null, when none are checked.
     */
    private List<Sms> getCheckedSms() {
        List<Sms> checkedSms = new ArrayList<>();
        for(Sms sms : smsList) {
            if(sms.isChecked) {
                checkedSms.add(sms);
            }
        }
        return checkedSms;
    }

    /**
     * Opens the system prompt to make packageName the default SMS app. Request code 50 is what the
     * activity receives in onActivityResult.
     */
    private void requestDefaultSmsApp(String packageName) {
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
        activity.startActivityForResult(intent, 50);
    }

    public boolean isDefaultSmsApp(String packageName) {
        // Before KitKat there is no default SMS app role, so this reports true.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return true;
        }else {
            String defaultSmsPkgName = Telephony.Sms.getDefaultSmsPackage(context);
            // getDefaultSmsPackage can return null when no default is set, which counts as not
            // default.
            return defaultSmsPkgName != null && defaultSmsPkgName.equals(packageName);
        }
    }

    private boolean insertSms(List<Sms> smses) {
        boolean restored = false;
        try {
            for(Sms sms : smses) {
                if(sms != null) {
                    Uri uri = Uri.parse("content://sms");
                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(Telephony.Sms.ADDRESS, sms.address);
                    // The recovered body is Base64-encoded
                    values.put(Telephony.Sms.BODY, new String(Base64.decode(sms.body, 0)));
                    values.put(Telephony.Sms.DATE, sms.date);
                    values.put(Telephony.Sms.TYPE, sms.type);
                    Uri ret = cr.insert(uri, values);
                    if(ret != null) {
                        restored = true;
                        prefs.appendToList("rcSmsIds", sms.date);
                        statistics.trackEvent(context, "sms_recovery_success");
                    }else {
                        statistics.trackEvent(context, "sms_recovery_failure");
                    }
                }
            }
            return restored;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
