/*
 * Sets the copies picker's count to 4 by passing it to SortChoiceOneListener, which handles the
 * click with the given checkbox.
 */
package app.files;

import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

/** The copies picker's button for 4 copies. */
public class SortChoiceFourListener extends SortChoiceOneListener {
    public SortChoiceFourListener(FilesActivity activity, CheckBox checkBox, PopupWindow popupWindow) {
        super(activity, checkBox, popupWindow, 4);
    }
}
