package com.telrivik.recovery.demo.base;

public class JniUtil {
    // Loads the 'native-lib' library when this class is first loaded.
    static {
        System.loadLibrary("native-lib");
    }

    public int recoverSms(String source, String targetPath) {
        return tableRecovery("thread_id;address;date;body",
                "date",
                "body",
                source, "mmssms.db", "sms", targetPath);
    }

    public int recoverCallLog(String source, String targetPath) {
        return tableRecovery("number;type;date;duration",
                "date",
                "",
                source, "contacts2.db", "calls", targetPath);
    }

    /**
     * A native method that is implemented by the 'native-lib' native library.
     */
    public native int tableRecovery(String fields,
                          String timeCol,
                          String sizeFields,
                          String source, String targetDb, String table, String targetPath);
}
