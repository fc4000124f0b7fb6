/*
 * Dismiss listener that calls refresh on the given FilesActivity each time the popup it is
 * attached to closes.
 */
package app.files;

import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

public class RefreshOnDismissListener implements  PopupWindow.OnDismissListener{
    private final FilesActivity activity;
    public RefreshOnDismissListener(final FilesActivity activity){
        this.activity=activity;

    }
    @Override
    public void onDismiss() {
        activity.refresh();
    }
}
