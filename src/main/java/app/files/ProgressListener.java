/*
 * Holds the files activity and its progress dialog as a DownloadFileTask.DownloadCallback, and
 * declares no methods of its own.
 */
package app.files;

import android.app.ProgressDialog;

import com.torlerix.funeventappshare.FilesActivity;

public class ProgressListener implements DownloadFileTask.DownloadCallback {

    public final FilesActivity activity;
    public final ProgressDialog progressDialog;

    public ProgressListener(FilesActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
}
