/*
 * Serves as the default uncaught exception handler. On a crash it turns the stack trace into a
 * tracking record, stores that record through CrashReporter, and then passes the crash on to the
 * handler that was the default when this object was built. Errors while saving are caught, so the
 * crash is still forwarded.
 */
package com.tormerex.sdk.utils.crash;

import android.util.Base64;
import android.util.Log;

import com.tormerex.sdk.tracking.MQTTTracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONObject;

public class CrashReporterExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "crashReporterException";
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public CrashReporterExceptionHandler() {
        // Captured here, before CrashReporter installs this object, so it holds the previous
        // default handler.
        this.exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            saveCrashReport(e);// save crash report into file
        }catch (Exception exception){
            Log.e("Exception_crash ", "Exception_crash : " + exception.getMessage());
            exception.printStackTrace();
        }
        // Forwarding keeps the earlier handler's behaviour after the report is queued. The file
        // write itself runs on a separate thread started by saveLogCrash.
        exceptionHandler.uncaughtException(thread, e);
    }

    public void saveCrashReport(final Throwable e) {
        Log.i(TAG, "saveCrashReport: " + e);
        String logCrash = getStackTrace(e);
        try {
            JSONObject ext = new JSONObject();
            // The trace is wrapped in a JSON object under the key cr, and then the whole object is
            // Base64-encoded as the extra value.
            ext.put("cr", logCrash);
            // Base64.DEFAULT wraps lines with newlines. They are stripped so the value stays on one
            // line.
            String extBase64 = Base64.encodeToString(ext.toString().getBytes(), Base64.DEFAULT);
            extBase64 = extBase64.replaceAll("\\n", "");
            JSONObject jsonObject = MQTTTracker.getInstance().createParamsTracking("crash",
                    extBase64, System.currentTimeMillis(), "soap");
            saveCrash(jsonObject.toString());
        }catch (Exception eException){
            eException.printStackTrace();
        }
    }

    private void saveCrash(String crash){
        Log.i(TAG, "saveCrash: " + crash);
        CrashReporter.getInstance().saveLogCrash(crash);
    }

    /**
     * Prints the full trace, including any chain of causes, into an in-memory string.
     */
    private String getStackTrace(final Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String crashLog = result.toString();
        printWriter.close();
        return crashLog;
    }
}
