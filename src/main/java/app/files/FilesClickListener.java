/*
 * Click listener that passes the URL from the activity's event getUrl to the activity's openUrl
 * whenever the view is clicked.
 */
package app.files;

import android.view.View;

import com.torlerix.funeventappshare.FilesActivity;

public class FilesClickListener implements View.OnClickListener {
    public final FilesActivity activity;

    public FilesClickListener(FilesActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.openUrl(activity.event.getUrl());
    }
}
