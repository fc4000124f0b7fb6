package app.files;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.PreimpresionActivity;

/**
 * A button of the copies picker: puts its number of copies into the event, takes the gallery
 * consent from the checkbox where one is given, closes the picker and opens the pre-print screen
 * for request code 2.
 */
public class SortChoiceOneListener implements View.OnClickListener {
    public final FilesActivity activity;
    public final CheckBox checkBox;
    public final PopupWindow popupWindow;
    public final int copies;

    public SortChoiceOneListener(FilesActivity activity, CheckBox checkBox, PopupWindow popupWindow) {
        this(activity, checkBox, popupWindow, 1);
    }

    protected SortChoiceOneListener(FilesActivity activity, CheckBox checkBox, PopupWindow popupWindow, int copies) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.popupWindow = popupWindow;
        this.copies = copies;
    }

    @Override
    public void onClick(View v) {
        activity.event.copies = copies;
        if (checkBox != null) {
            activity.event.shareGallery = checkBox.isChecked() ? 1 : 0;
        }
        popupWindow.dismiss();
        Intent intent = new Intent(activity, PreimpresionActivity.class);
        intent.putExtra("evento", activity.event);
        intent.putExtra("image", "logempresa.png");
        activity.startActivityForResult(intent, 2);
    }
}
