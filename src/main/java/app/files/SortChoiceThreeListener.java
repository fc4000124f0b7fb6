/*
 * Sets the copies picker's count to 3 by passing it to SortChoiceOneListener, which handles the
 * click with the given checkbox.
 */
package app.files;

import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

/** The copies picker's button for 3 copies. */
public class SortChoiceThreeListener extends SortChoiceOneListener {
    public SortChoiceThreeListener(FilesActivity activity, CheckBox checkBox, PopupWindow popupWindow) {
        super(activity, checkBox, popupWindow, 3);
    }
}
