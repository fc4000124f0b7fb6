/*
 * Closes the given popup and shows a non-cancellable spinner with the procesando text. It then
 * dismisses the spinner and opens the activity's share popup; the second flag passed is false in
 * grouped mode and true otherwise.
 */
package app.files;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.R;

public class ProcessingClickListener implements View.OnClickListener{
    private final PopupWindow popup;
    private final FilesActivity activity;
    public ProcessingClickListener(final FilesActivity activity, final PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }
    @Override
    public void onClick(final View view){
        popup.dismiss();
        // The dialog is stored on the activity, where the Runnable below reaches it.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setMessage(activity.getString(R.string.procesando));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                    activity.progressDialog.dismiss();
                    if(activity.event.groupedMode)
                        FilesActivity.showSharePopup(activity, true,false);
                    else
                        FilesActivity.showSharePopup(activity, true,true);
                }
        })).run();
    }
}
