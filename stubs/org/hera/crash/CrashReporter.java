// Stand-in for the maker's hera crash SDK: installs an uncaught-exception handler that writes a crash report file.
package org.hera.crash;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.interlaken.common.utils.ProcessUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReporter {
    private static final String CRASH_PROCESS_SUFFIX = ":crash";

    public static boolean isCrashProcess() {
        String name = ProcessUtils.getProcessName();
        return name != null && name.endsWith(CRASH_PROCESS_SUFFIX);
    }

    private static volatile Application app;
    private static volatile CrashReporterConfig config;
    private static volatile CrashReportHandler handler;
    private static boolean installed;

    /** Installs the handler once; a later call only replaces the app and config it reports with. */
    public static synchronized void init(Application application, CrashReporterConfig cfg) {
        app = application;
        config = cfg;
        handler = cfg.createEventHandler();
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    if (CrashReportSwitch.isEnabled(app)) {
                        File report = writeReport(app, config, t, e);
                        if (handler != null) {
                            Bundle b = new Bundle();
                            b.putString("exception_s", e.getClass().getName());
                            b.putString("file_s", report.getName());
                            handler.onEvent(0, "crash", b);
                        }
                    }
                } catch (Throwable ignored) {
                    Log.e("CrashReporter", "report failed", ignored);
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    static File writeReport(Application app, CrashReporterConfig config, Thread t, Throwable e)
            throws Exception {
        File dir = new File(app.getFilesDir(), "crash_reports");
        dir.mkdirs();
        File report = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter w = new PrintWriter(new FileWriter(report))) {
            w.println("app=" + config.getAppName());
            w.println("version=" + config.getVersion());
            w.println("tag=" + config.getTag());
            w.println("channel=" + config.getChannel());
            w.println("client=" + config.getClientId());
            w.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
            w.println("thread=" + t.getName());
            e.printStackTrace(w);
        }
        return report;
    }
}
