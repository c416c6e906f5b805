/*
 * Downloads one file for the downloading service as a Callable, streaming from baseUrl plus the
 * file name into downloadPath and reporting progress through service.broadcastItem under this
 * task's index. Final broadcasts pass true, and a negative progress marks a failure: -1 when the
 * connection cannot open, -2 when the transfer fails, and -3 when the service was destroyed
 * mid-transfer. fileComplete[index] is set only when a transfer ends without destruction.
 */
package com.sollalin.Download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

class FileDownloadTask implements Callable<DownloadResult> {
	private long fileSize;
	private String fileName;
	final DownloadManager.DownloadingService service;
	int index;
	int progress;
	
	public FileDownloadTask(DownloadManager.DownloadingService ds, int i, float size, String fn) {
		service = ds;
		index = i;
		// Size arrives in megabytes; for example, 2.5 becomes 2621440 bytes, which is the
		// denominator for progress.
		fileSize = (long) (size * 1024 * 1024);//convert to bytes
		fileName = fn;
	}
	
	@Override
	public DownloadResult call() {
		return download();
	}
	
	public DownloadResult download(){
        int count;
        boolean destroy = false;
        URLConnection connection;
        try {
            // Names that resolve outside downloadPath, such as ones starting with '../', are
            // rejected before any connection and reported as -1.
            if (!isInsideDownloadPath(fileName)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            URL url = new URL(service.baseUrl + fileName);

            connection = url.openConnection();
            connection.connect();
        } catch (Exception e) {
        	progress = -1;
        	service.broadcastItem(true, index, progress);
        	return new DownloadResult(service);
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new BufferedInputStream(connection.getInputStream());
            output = new FileOutputStream(service.downloadPath + fileName);

            byte data[] = new byte[1024];

            long total = 0;
            while ((count = input.read(data)) != -1) {
            	if(service.destroyed) {
            		destroy = true;
            		break;
            	}
                total += count;
                // Example: 1310720 of 2621440 bytes gives 50. A zero fileSize throws
                // ArithmeticException here, and the transfer ends as -2.
                progress = (int) (100 * total / fileSize);
                // Capped at 99 so that 100 is reported only after the stream ends.
                if (progress > 99) {
                	progress = 99;
                }
                service.broadcastItem(false, index, progress);
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            if(!service.destroyed){
            	progress = 100;
                service.fileComplete[index] = true;
            }
            service.broadcastItem(true, index, progress);
        } catch (Exception e) {
           	if (output != null) try { output.close(); } catch (IOException e1) {}
           	if (input != null) try { input.close(); } catch (IOException e1) {}
           	deleteFile(service.downloadPath + fileName);
           	progress = -2;
           	service.broadcastItem(true, index, progress);
        }
        // After a cancel, the partial file is removed and a last -3 follows the earlier final
        // broadcast.
        if(destroy) {
        	deleteFile(service.downloadPath + fileName);
        	progress = -3;
        	service.broadcastItem(true, index, progress);
        }
		return new DownloadResult(service);
	 }

	/**
	 * Canonicalizes both paths and walks up from the target's parent until it meets base:
	 * 'sub/a.pdf' reaches base, while '../a.pdf' climbs past it to the root and returns false.
	 */
	private boolean isInsideDownloadPath(String name) throws IOException {
		File base = new File(service.downloadPath).getCanonicalFile();
		File parent = new File(service.downloadPath + name).getCanonicalFile().getParentFile();
		while (parent != null) {
			if (parent.equals(base)) {
				return true;
			}
			parent = parent.getParentFile();
		}
		return false;
	}

	void deleteFile(String path){
        File fileToDelete = new File(path);
        if (fileToDelete.exists())
            fileToDelete.delete();
    }
}
