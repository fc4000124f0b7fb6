/*
 * Click listener that dismisses the PopupWindow given at construction, whichever view was clicked,
 * and keeps no other state.
 */
package app.files;

import android.view.View;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

public class DismissClickListener implements View.OnClickListener {
    public final PopupWindow popupWindow;


    public DismissClickListener(FilesActivity activity ,PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
