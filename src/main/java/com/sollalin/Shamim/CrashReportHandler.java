/*
 * Uncaught-exception handler that prints the stack trace to text, names it Shamim_ plus a
 * timestamp, writes it into exportDirectory when that is set, and then passes the exception on to
 * the default handler that was installed when this object was built.
 */
package com.sollalin.Shamim;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    String exportDirectory;
    private String backupDirectory;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public CrashReportHandler(String exportDirectory, String backupDirectory) {
        this.exportDirectory = exportDirectory;
        this.backupDirectory = backupDirectory;
        // Captured at construction so the earlier handler still receives the exception after the
        // report is written.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Local time to the second; two crashes within one second get the same file name.
        String fileName = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        StringWriter stringwriter = new StringWriter();
        PrintWriter printwriter = new PrintWriter(stringwriter);
        throwable.printStackTrace(printwriter);
        String trace = stringwriter.toString();
        printwriter.close();
        fileName = (new StringBuilder()).append("Shamim_").append(fileName).append(".stacktrace.txt").toString();
        Log.d("ErrorExportPath", fileName);

        if (exportDirectory != null)
            writeToFile(trace, fileName);

        if (backupDirectory != null)
            reportRemotely(trace, fileName);

        // Delegation comes last so the report is saved before the default handler, which normally
        // ends the process, runs.
        defaultExceptionHandler.uncaughtException(thread, throwable);
    }

    /**
     * Writes the trace to exportDirectory/fileName. Errors are only printed, so the delegation in
     * uncaughtException still runs.
     */
    private void writeToFile(String trace, String fileName) {
        try {
            BufferedWriter bufferedwriter = new BufferedWriter(new FileWriter((new StringBuilder()).append(exportDirectory).append("/").append(fileName).toString()));
            bufferedwriter.write(trace);
            bufferedwriter.flush();
            bufferedwriter.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void reportRemotely(String trace, String fileName) {
    }

}
