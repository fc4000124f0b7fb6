package app.files;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okio.Okio;
import okio.Source;

public class DropboxThumbnailDownloader extends RequestHandler {

    public final b.b.a.b0.a_2 dropboxClient;

    public DropboxThumbnailDownloader(b.b.a.b0.a_2 dropboxClient) {
        this.dropboxClient = dropboxClient;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "dropbox".equals(data.uri.getScheme()) && "dropbox".equals(data.uri.getHost());
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        b.b.a.b0.h.e0 thumbSize = b.b.a.b0.h.e0.JPEG;
        try {
            b.b.a.b0.h.b_2 files = this.dropboxClient.a;
            String path = data.uri.getPath();
            if (path == null) {
                throw new IllegalArgumentException("Required value for 'path' is null");
            }
            // The path must start with "/" or "id:", or be "rev:" plus at least nine hex digits,
            // or "ns:" plus digits with an optional "/..." suffix. For example "/fotos/a.jpg"
            // passes, but "fotos/a.jpg" is rejected.
            if (!Pattern.matches("(/(.|[\\r\\n])*|id:.*)|(rev:[0-9a-f]{9,})|(ns:[0-9]+(/.*)?)", path)) {
                throw new IllegalArgumentException("String 'path' does not match pattern");
            }
            b.b.a.b0.h.f0 mode = b.b.a.b0.h.f0.STRICT;
            b.b.a.b0.h.g0 size = b.b.a.b0.h.g0.W1024H768;
            b.b.a.b0.h.b0 thumbnailArg = new b.b.a.b0.h.b0(path, thumbSize, size, mode);
            List<b.b.a.x.a_2.a_3> headers = Collections.emptyList();
            b.b.a.g response;
            try {
                b.b.a.b0.c_2 rawClient = files.a;
                response = rawClient.b(rawClient.d.c, "2/files/get_thumbnail", thumbnailArg, false, headers,
                        b.b.a.b0.h.b0.a_2.b_4, b.b.a.b0.h.h.a_2.b_4, b.b.a.b0.h.c0.a_2.b_4);
            } catch (b.b.a.n apiError) {
                String requestId = apiError.c;
                b.b.a.p userMessage = apiError.d;
                b.b.a.b0.h.c0 errorValue = (b.b.a.b0.h.c0) apiError.b_4;
                throw new b.b.a.b0.h.d0("2/files/get_thumbnail", requestId, userMessage, errorValue);
            }
            // When response.d is set, no Source is built from this response.
            if (response.d) {
                throw new IllegalStateException("This downloader is already closed.");
            }
            // Picasso reads and decodes the body from this Source, and NETWORK tells it the image
            // was not served from its own caches.
            Source source = Okio.source(response.c);
            Picasso.LoadedFrom loadedFrom = Picasso.LoadedFrom.NETWORK;
            return new Result(source, loadedFrom);
        } catch (b.b.a.h e) {
            throw new IOException(e);
        }
    }
}
