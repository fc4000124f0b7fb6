/*
 * Closes the popup that was tapped and starts the activity's ShareTask for activity.mediaFile.
 */
package app.files;

import android.view.View;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

public class ShareStartClickListener implements View.OnClickListener{

    public final FilesActivity activity;
    public final PopupWindow popupWindow;

    public ShareStartClickListener(FilesActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
        // ShareTask is an inner class of FilesActivity, so it is created through the activity
        // instance.
        FilesActivity.ShareTask shareTask = activity.new ShareTask(false, activity.mediaFile, true);
        shareTask.execute();
    }
}
