/*
 * Click handler that closes the given popup. Only when the activity's event has needsPhone set
 * does it open the phone dialog for the activity's current mediaFile; otherwise nothing else
 * happens.
 */
package app.files;

import android.view.View;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

public class ReloadClickListener implements View.OnClickListener{
    private final PopupWindow popup;
    private final FilesActivity activity;
    public ReloadClickListener(final FilesActivity activity, final PopupWindow popup){
        this.activity=activity;
        this.popup=popup;
    }
    @Override
    public void onClick(View view) {
        popup.dismiss();
        if(activity.event.needsPhone)
            activity.showPhoneDialog(activity.mediaFile);
    }
}
