package com.sollalin.Shamim;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Captures the previous default handler at construction, so it must be constructed before being
 * installed. That handler always runs last, so normal crash handling still happens.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    String exportDirectory;
    private String backupDirectory;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public CrashReportHandler(String s, String s1) {
        exportDirectory = s;
        backupDirectory = s1;
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Produces one file per second, named Shamim_yyyyMMdd_HHmmss.stacktrace.txt.
        String s = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        StringWriter stringwriter = new StringWriter();
        PrintWriter printwriter = new PrintWriter(stringwriter);
        throwable.printStackTrace(printwriter);
        String s1 = stringwriter.toString();
        printwriter.close();
        s = (new StringBuilder()).append("Shamim_").append(s).append(".stacktrace.txt").toString();
        Log.d("ErrorExportPath", s);

        // A null export directory turns off writing to a file.
        if (exportDirectory != null)
            writeToFile(s1, s);

        if (backupDirectory != null)
            reportRemotely(s1, s);

        defaultExceptionHandler.uncaughtException(thread, throwable);
    }

    /**
     * Writes the trace to exportDirectory/name. Errors are only printed, so the delegation in
     * uncaughtException still runs.
     */
    private void writeToFile(String s, String s1) {
        try {
            BufferedWriter bufferedwriter = new BufferedWriter(new FileWriter((new StringBuilder()).append(exportDirectory).append("/").append(s1).toString()));
            bufferedwriter.write(s);
            bufferedwriter.flush();
            bufferedwriter.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void reportRemotely(String s, String s1) {
    }

}
