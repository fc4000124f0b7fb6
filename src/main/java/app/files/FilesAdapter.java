package app.files;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlerix.funeventappshare.FilesActivity;
import com.torlerix.funeventappshare.R;

import java.util.List;

/**
 * Adapter to display recycler view.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FileViewHolder> implements Filterable{

    // Callback interface to perform an action when the user selects file
    public interface FileActionListener {

        }

    public final Picasso imageLoader;
    public final FileActionListener listener;
    /**
     * Assigned from outside; while it is null the adapter shows no rows.
     */
    public List<b.b.a.b0.h.w> items;

    public ViewOptions currentFilter;

    public FilesAdapter(Picasso imageLoader,
                 FileActionListener listener) {
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.files_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        b.b.a.b0.h.w item = items.get(position);
        holder.item = item;
        holder.nameView.setText(item.a_4);
        // The lowercase copy makes the suffix checks ignore case: "Clip.MP4" shows the play icon
        // and "Foto.JPG" gets a thumbnail.
        String name = item.a_4.toLowerCase();
        holder.playIconView.setVisibility(name.endsWith(".mp4") ? View.VISIBLE : View.GONE);
        // Holders are reused, so the old image is cleared first; otherwise a non-image row could
        // keep the picture of an earlier row.
        holder.thumbnailView.setImageDrawable(null);
        // Only b.b.a.b0.h.h entries whose names end in .jpg, .jpeg, .png or .gif get a thumbnail.
        // For example "a.jpeg" loads, while "a.webp" and "a.mp4" stay blank.
        if (item instanceof b.b.a.b0.h.h && name.matches(".*\\.(jpe?g|png|gif)")) {
            imageLoader.load(new Uri.Builder().scheme("dropbox").authority("dropbox").path(item.b_4).build())
                    .into(holder.thumbnailView);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbnailView;
        public final TextView nameView;
        public final ImageView playIconView;
        /**
         * Set on every bind, so a tap always acts on the entry now shown in this row.
         */
        public b.b.a.b0.h.w item;

        public FileViewHolder(View itemView) {
            super(itemView);

            thumbnailView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.text);
            playIconView = (ImageView) itemView.findViewById(R.id.imagePlay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            b.b.a.b0.h.w clicked = item;
            if (clicked instanceof b.b.a.b0.h.j) {
                // Folder: open it in a new files screen
                Activity activity = ((FilesActivity.FileActionHandler) listener).activity;
                activity.startActivity(FilesActivity.createIntent(activity, ((b.b.a.b0.h.j) clicked).b_4));
            } else if (clicked instanceof b.b.a.b0.h.h) {
                // File: download it once the needed permissions are granted
                FilesActivity activity = ((FilesActivity.FileActionHandler) listener).activity;
                // It is stored before any permission check, so it is already set whether the
                // download runs now or after the permission flow.
                activity.selectedFile = (b.b.a.b0.h.h) clicked;
                FilesActivity.FileAction action = FilesActivity.FileAction.DOWNLOAD;
                boolean granted = true;
                // A single denied permission is enough to leave granted false and skip the
                // immediate download.
                for (String permission : action.permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    activity.performAction(action);
                    return;
                }
                // Explain first when any permission has no system rationale to show
                boolean showRationale = false;
                for (String permission : action.permissions) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !activity.shouldShowRequestPermissionRationale(permission)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    new AlertDialog.Builder(activity)
                            .setMessage("Permiso para descargar archivos.")
                            .setPositiveButton("OK", new RequestPermissionListener(activity, action))
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show();
                    return;
                }
                // The request uses code 0, and the user's answer comes back through the activity's
                // permission-result callback with that code.
                ActivityCompat.requestPermissions(activity, action.permissions, 0);
            }
        }
    }

    @Override
    public Filter getFilter(){
        return null;
    }
}
