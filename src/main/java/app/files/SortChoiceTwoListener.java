/*
 * Sets 2 copies and passes no checkbox, so a click on this button leaves the event's gallery
 * consent unchanged.
 */
package app.files;

import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

/** The copies picker's button for 2 copies. */
public class SortChoiceTwoListener extends SortChoiceOneListener {
    public SortChoiceTwoListener(FilesActivity activity, PopupWindow popupWindow) {
        super(activity, null, popupWindow, 2);
    }
}
