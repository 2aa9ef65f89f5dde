/*
 * Writes each message to logcat and, when a context is given, also appends it with a local
 * timestamp as one line to karma_log.txt in the app's files directory.
 */
package com.bellaro.utility;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends debug lines to the app's log file (files/karma_log.txt) and to logcat.
 */
public class PetTalkerLog {

    private static final String TAG = "PetTalkerLog";
    private static final String LOG_FILE = "karma_log.txt";

    public static void addToLogFile(String msg, Context ctx) {
        Log.d(TAG, msg);
        if (ctx == null)
            return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The true flag appends instead of overwriting, try-with-resources closes the writer, and
        // an IOException is only logged, not passed to the caller.
        try (FileWriter writer = new FileWriter(new File(ctx.getFilesDir(), LOG_FILE), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Unable to write the log file", e);
        }
    }
}
