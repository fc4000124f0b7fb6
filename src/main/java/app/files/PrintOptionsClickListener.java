/*
 * Handles a tap on the print option. It closes the current popup, then either opens a popup with
 * six buttons for the number of prints or, when the event does not allow print orders, opens the
 * share popup instead. The printing flags and maxPrints are read from activity.event at tap time.
 */
package app.files;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.R;

public class PrintOptionsClickListener implements View.OnClickListener{
    public final FilesActivity activity;
    public final PopupWindow popupWindow;

    public PrintOptionsClickListener(FilesActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The first popup is closed first, so at most one of the two popups shows at a time.
        this.popupWindow.dismiss();
        // All three conditions are needed: printing enabled, print orders enabled and at least one
        // allowed print.
        if (activity.event.printingEnabled && activity.event.printOrdersEnabled && activity.event.maxPrints>0){
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // 300dp in pixels, e.g. 900px at density 3.0.
            int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, activity.getResources().getDisplayMetrics());
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_pedir_numero_impresiones, null);
            // The width is half the screen but never below 300dp. For example, a 1080px screen at
            // density 3.0 gives 540, which is raised to 900. The last argument makes the popup
            // focusable.
            PopupWindow copiesPopup = new PopupWindow(popupView, width / 2 < minWidth ? minWidth : width / 2, height / 2, true);
            Button button1Print = popupView.findViewById(R.id.buttonPedirImpresion1);
            Button button2Print = popupView.findViewById(R.id.buttonPedirImpresion2);
            Button button3Print = popupView.findViewById(R.id.buttonPedirImpresion3);
            Button button4Print = popupView.findViewById(R.id.buttonPedirImpresion4);
            Button button5Print = popupView.findViewById(R.id.buttonPedirImpresion5);
            Button button6Print = popupView.findViewById(R.id.buttonPedirImpresion6);
            LinearLayout checkBoxLayout = popupView.findViewById(R.id.linearLayoutComparteEnGaleria);
            final CheckBox checkBox = popupView.findViewById(R.id.checkBoxComparteGaleriaPre2);
            button1Print.setOnClickListener(new SortChoiceOneListener(this.activity, checkBox, copiesPopup));
            // This button's listener gets no checkbox, unlike the other five.
            button2Print.setOnClickListener(new SortChoiceTwoListener(this.activity, copiesPopup));
            button3Print.setOnClickListener(new SortChoiceThreeListener(this.activity, checkBox, copiesPopup));
            button4Print.setOnClickListener(new SortChoiceFourListener(this.activity, checkBox, copiesPopup));
            button5Print.setOnClickListener(new SortChoiceFiveListener(this.activity, checkBox, copiesPopup));
            button6Print.setOnClickListener(new SortChoiceSixListener(this.activity, checkBox, copiesPopup));
            copiesPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } else {
            FilesActivity.showSharePopup(this.activity, false, false);
        }

    }
}
