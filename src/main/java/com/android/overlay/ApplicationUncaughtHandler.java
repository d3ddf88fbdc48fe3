package com.android.overlay;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception to crash.log in the app's files folder, then hands it on to the
 * handler that was in place before.
 */
public class ApplicationUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public ApplicationUncaughtHandler(Context context) {
        // Holds the application context rather than a screen, so the handler can outlive the
        // screen that set it. With null, the crash is only logged and handed on.
        this.context = context == null ? null : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Screens set a new handler each time they are created; keep the chain one link long.
        this.previous = current instanceof ApplicationUncaughtHandler
                ? ((ApplicationUncaughtHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logged first, so the trace shows even when the file write below fails.
        Log.e("Crash", "uncaught exception in " + thread.getName(), ex);
        if (context != null) {
            // Opened in append mode, so earlier crashes stay in the file.
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
                writer.println(new Date() + " " + thread.getName());
                ex.printStackTrace(writer);
            } catch (Exception e) {
                Log.e("Crash", "crash.log not written", e);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
