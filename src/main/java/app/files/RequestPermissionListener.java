package app.files;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.torlerix.funeventappshare.FilesActivity;

/**
 * OK of the permission rationale dialog: asks for the action's permissions, with the action's
 * ordinal as the request code that onRequestPermissionsResult reads.
 */
public class RequestPermissionListener implements DialogInterface.OnClickListener {
    public final FilesActivity activity;
    public final FilesActivity.FileAction action;

    public RequestPermissionListener(FilesActivity activity, FilesActivity.FileAction action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, action.permissions, action.ordinal());
    }
}
