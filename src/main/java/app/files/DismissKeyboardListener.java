/*
 * When a popup closes, calls the activity's onAuthReady and then, if an anchor view was given,
 * hides the soft keyboard from that view's window 50 ms later.
 */
package app.files;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.torlerix.funeventappshare.FilesActivity;

public class DismissKeyboardListener implements PopupWindow.OnDismissListener {
        public final FilesActivity activity;
        public final View anchorView;

        public DismissKeyboardListener(FilesActivity activity, View anchorView) {
            this.activity = activity;
            this.anchorView = anchorView;
        }

        @Override
        public void onDismiss() {
            activity.onAuthReady();

            // With no anchor there is no view to post through and no window token to pass, so only
            // the onAuthReady call happens.
            if (anchorView != null) {
                // Post a delayed task to hide the keyboard
                anchorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
                    }
                }, 50); // Delay in milliseconds
            }
        }
    }
