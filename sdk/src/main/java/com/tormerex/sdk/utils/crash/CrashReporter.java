/*
 * Keeps one crash log file in the app's private files directory. The uncaught exception handler
 * installed by initialize writes the latest crash there. readLogCrash later passes the file's
 * contents to the registered listener and deletes the file. initialize must run before either file
 * method, because both build the file path from the context it stores.
 */
package com.tormerex.sdk.utils.crash;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class CrashReporter {
    private static Context applicationContext = null;
    private static CrashReporter crashReporter;
    public static final String TAG = "crashReporter";
    private OnLoadLogCrashSohaGame onLoadLogCrashSohaGame;
    /**
     * Synchronized so that concurrent first calls still create a single instance. The private
     * constructor leaves this as the only way to get one.
     */
    public static synchronized CrashReporter getInstance() {
        if (null == crashReporter){
            crashReporter = new CrashReporter();
        }
        return crashReporter;
    }


    private CrashReporter(){

    }

    public  static void initialize(Context context){
        Log.i(TAG, "initialize: running");
        applicationContext  = context;
        setUpExceptionHandler();
    }
    /**
     * The listener is called with null when no file exists, so a callback always fires when one is
     * set. Line breaks are dropped because the lines are joined as they are read.
     */
    public void readLogCrash(){
        Log.i(TAG, "readLogCrash: running");
        // Uses the same directory and file name as saveLogCrash, so this picks up what the handler
        // wrote during an earlier run.
        File file = new File(applicationContext.getFilesDir().getAbsoluteFile(), "SohaGameLogCrash.txt");
        StringBuilder text = new StringBuilder();
        if (file.exists()){
            Log.i(TAG, "readLogCrash: have file crash");
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            if(onLoadLogCrashSohaGame != null){
                onLoadLogCrashSohaGame.onLoadLogCrashListener(text.toString());
                Log.i(TAG, "readLogCrash: read success");

            }
            //delete file
            try {
                // The file is removed whether or not a listener was set, so each saved crash is
                // delivered at most once.
                file.delete();
                Log.i(TAG, "readLogCrash: deleted file crash");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            if(onLoadLogCrashSohaGame != null){
                onLoadLogCrashSohaGame.onLoadLogCrashListener(null);
            }
            Log.i(TAG, "readLogCrash: have not file crash");
        }
    }

    /**
     * Returns the shared instance so that calls can be chained after getInstance().
     */
    public CrashReporter setLoadLogCrashSohaGame(OnLoadLogCrashSohaGame onLoadLogCrashSohaGame) {
        this.onLoadLogCrashSohaGame = onLoadLogCrashSohaGame;
        return crashReporter;
    }

    private static void setUpExceptionHandler() {
        final Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Skips installing when the default is already this handler type, so a second initialize
        // does not wrap the handler in itself and save each crash twice.
        if (currentHandler instanceof CrashReporterExceptionHandler) {
            Log.i(TAG, "setUpExceptionHandler: fail");
        } else {
            // The new handler's constructor reads the default before this call replaces it, so it
            // captures the previous handler to forward to.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporterExceptionHandler());
            Log.i(TAG, "setUpExceptionHandler: success");
        }
    }

    public interface OnLoadLogCrashSohaGame{
        public void onLoadLogCrashListener(String logCrash);
    }

    /**
     * Writes on a new thread and overwrites rather than appends, so only the latest crash
     * survives. Write errors are logged.
     */
    public void saveLogCrash(final String log){
        Log.i(TAG, "saveLogCrash: " + log);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(applicationContext.getFilesDir().getAbsoluteFile(), "SohaGameLogCrash.txt");
                    byte[] data = log.getBytes();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                        out.flush();
                    }
                    Log.i(TAG, "saveLogCrash: success");
                }catch (Exception e){
                    Log.e(TAG, "saveLogCrash: fail", e);
                }
            }
        }).start();
    }
}
