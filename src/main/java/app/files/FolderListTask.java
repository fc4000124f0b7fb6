/*
 * Background task that collects a list of w items through client.a. It takes the first page for
 * args[0] and then, while that page's c flag is set, fetches the next page using the previous
 * page's b_4 and appends its items. A caught h exception discards the partial items, and
 * onPostExecute sends it to onError; otherwise onComplete receives the list.
 */
package app.files;

import android.os.AsyncTask;

import b.b.a.h;
import b.b.a.b0.a_2;
import b.b.a.b0.h.s;
import b.b.a.b0.h.w;

import java.util.List;

public class FolderListTask extends AsyncTask<String, Void, List<w>> {

    private final a_2 client;

    private final FolderListTask.ListingCallback listener;

    private Exception error;

    @Override
    protected List<w> doInBackground(String... args) {

        List<w> items = null;

        try {
            s page = client.a.b(args[0]);
            items = page.a;

            // As long as there are more pages, fetch the more pages
            while (page.c) {
                page   = client.a.c(page.b_4);
                // Items from every page are appended into the list of the first page.
                items.addAll(page.a);
            }
        } catch (h e) {
            error = e;
            items = null;
        }

        return items;
    }

    @Override
    protected void onPostExecute(List<w> result) {

        super.onPostExecute(result);

        if (error != null) {
            listener.onError(error);
        } else {
            listener.onComplete(result);
        }
    }

    public interface ListingCallback {
        void onError(Exception e);

        void onComplete(List<w> result);
    }

    public FolderListTask(a_2 client, FolderListTask.ListingCallback listener) {
        this.client = client;
        this.listener= listener;
    }
}
