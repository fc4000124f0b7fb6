/*
 * Loads an animated image into an android.graphics.Movie and draws it in a loop, filling the
 * view's full height or full width and centring it along the other axis. Each setter stores a
 * freshly opened stream in the shared inputStream field and calls prepareMovie, which decodes the
 * stream, closes it and requests a new layout. onDraw works out which frame to show from the time
 * elapsed since the first draw. It then calls invalidate so that drawing repeats while a movie is
 * loaded.
 */
package com.torlerix.funeventappshare;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	public String logTag="FUNEVENTDEPURANDO";
    public Movie movie;
    public InputStream inputStream;

    /**
     * Uptime in milliseconds at the first onDraw; 0 means the clock has not started, and every
     * frame time is measured from this value.
     */
    public long movieStartTime = 0;
    public int movieWidth, movieHeight;

    public Context context;

    public GifView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        this.context =  context;
        
        // Reads android:background from the XML attributes as a resource id, which comes back as 0
        // when the attribute is absent, so nothing is loaded then.
        int background = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        if(background != 0)
        {
        	setGifImageResource(background);
        }
    }

    public final void prepareMovie()
    {
        setFocusable(true);
        // decodeStream consumes the stream, and the stream is closed whether or not decoding
        // succeeded.
        Movie decoded = Movie.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            Log.d(logTag, e.getMessage());
        }
        // Data that is no movie leaves the previous movie in place.
        if (decoded == null) {
            return;
        }
        movie = decoded;
        movieWidth = movie.width();
        movieHeight = movie.height();
        requestLayout(); // Se podria condicionar a que cambie el tamano
    }

    @Override public void onDraw(Canvas canvas)
    {
        long now = SystemClock.uptimeMillis();

        // Only the first draw anchors the timeline, so later draws keep advancing from that same
        // start.
        if (movieStartTime == 0) {
            movieStartTime = now;
        }

        if (movie != null) {

            int relTime = 0;
            int duration = movie.duration();
            // Still images report a duration of 0; the 1000 ms fallback keeps the modulo below
            // from dividing by zero.
            if (duration == 0) {
                duration = 1000;
            }
            
            // Example: start 1000, now 3500, duration 1000 gives (3500-1000) % 1000 = 500 ms into
            // the loop.
            relTime = (int) ((now - movieStartTime) % duration);
            
            movie.setTime(relTime); // Avanza el frame de una animacion (si la hay)

            int viewHeight = getHeight();
            int viewWidth = getWidth();
            int moveToH = 0, moveToW = 0;
            
            // Example: a 1080x720 view (ratio 1.5) and a 400x400 movie (ratio 1.0) take this
            // branch, so scale = 720/400 = 1.8 and moveToW = (1080/1.8 - 400)/2 = 100. The offset
            // is in movie units because the canvas is scaled before drawing, so it becomes 180
            // pixels on screen.
            if ((viewWidth/ (double)viewHeight) >= (movieWidth/ (double)movieHeight) ) { // Se "sobran" a los lados
                double scale = viewHeight / (double) movieHeight;
                moveToW = (int) (viewWidth / scale - movieWidth) / 2; // Centrado
                canvas.scale((float) scale, (float) scale); // Escalamos el canvas para que la imagen ocupe todo el alto
                movie.draw(canvas, moveToW, moveToH);
            }
            
            else // Sobra arriba y abajo
            {
                double scale = viewWidth / (double) movieWidth;
                canvas.scale((float) scale, (float) scale); // Escalamos el canvas para que la imagen ocupe todo el ancho
                moveToH = (int) (viewHeight / scale - movieHeight) / 2; // Centrado
                movie.draw(canvas, moveToW, moveToH);
            }

            // Asks for another onDraw straight away, which keeps the animation running.
            invalidate(); // Redibujamos la imagen
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the measure specs; the movie's dimensions are used just for
        // scaling in onDraw.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setGifImageFromAssets(String assetName)
    {
        AssetManager assetManager = getContext().getAssets();

        try {
            // Failures from open are caught and logged, and the movie already loaded stays in
            // place.
            inputStream = assetManager.open(assetName);
            prepareMovie();
        } catch (Exception ex) {
            Log.d(logTag, ex.getMessage());
        }
    }

    public void setGifImageResource(int resourceId)
    {
        // Nothing is caught here, so a failure to open the resource reaches the caller, including
        // the XML constructor.
        inputStream = context.getResources().openRawResource(resourceId);
        prepareMovie();
    }

    public void setGifImageUri(Uri uri)
    {
        try {
            // openInputStream throws FileNotFoundException when the URI cannot be opened; that is
            // logged and the current movie is kept.
            inputStream = context.getContentResolver().openInputStream(uri);
            prepareMovie();
        } catch (FileNotFoundException e) {
            Log.e(logTag, "File not found"+e.getMessage());
        }
    }
}
