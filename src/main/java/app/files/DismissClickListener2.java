/*
 * Click handler that dismisses the PopupWindow given at construction; it keeps only the popup and
 * not the activity argument.
 */
package app.files;

import android.view.View;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

public class DismissClickListener2 implements View.OnClickListener{
    private final PopupWindow popup;
    public  DismissClickListener2(final FilesActivity activity, final PopupWindow popup ){
        this.popup=popup;
    }
    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
