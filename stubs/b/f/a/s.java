// Stand-in for Picasso: loads a Uri through the first accepting handler off the main thread and sets the bitmap on the main thread.
package b.f.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class s {

    /** Where an image was loaded from. */
    public enum d_2 {
        MEMORY, DISK, NETWORK
    }

    private final List<x> handlers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    public s(Context context, x... handlers) {
        this.handlers = Arrays.asList(handlers.clone());
    }

    /** Loads uri into target; on any failure the view is left as it was. */
    public void f(Uri uri, ImageView target) {
        v request = new v(uri);
        executor.execute(() -> {
            Bitmap bitmap = load(request);
            if (bitmap != null) {
                mainHandler.post(() -> target.setImageBitmap(bitmap));
            }
        });
    }

    private Bitmap load(v request) {
        try {
            for (x handler : handlers) {
                if (handler.c(request)) {
                    try (okio.BufferedSource source = okio.Okio.buffer(handler.f(request, 0).source)) {
                        byte[] data = source.readByteArray();
                        return BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }
            }
        } catch (Exception ignored) {
            // the view keeps what it shows
        }
        return null;
    }
}
