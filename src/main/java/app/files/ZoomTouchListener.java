/*
 * Touch handler for a TouchImageView. It feeds every event to the view's scale detector, then
 * tracks one-finger drags and taps through the view's mode, start and last points, and pans its
 * matrix. After each event the matrix is applied again and the view is redrawn. Returning false
 * leaves the event unconsumed.
 */
package app.files;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.torlerix.funeventappshare.TouchImageView;

public class ZoomTouchListener implements View.OnTouchListener{
    private final TouchImageView view;
    public ZoomTouchListener(final TouchImageView view){
        this.view=view;
    }
    @Override
    public boolean onTouch(final View v, final MotionEvent rawEvent) {

        view.scaleDetector.onTouchEvent(rawEvent);
        final PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());

        // mode: 0 = no gesture, 1 = dragging
        switch (rawEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                view.mode = 0;
                final int xDiff = (int) Math.abs(curr.x - view.start.x);
                final int yDiff = (int) Math.abs(curr.y - view.start.y);
                // A release within 3 px of the press on both axes counts as a tap. For example, a
                // press at (100,100) and a release at (102,101) give diffs of 2 and 1 and call
                // performClick.
                if (xDiff < 3 && yDiff < 3) {
                    view.performClick();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                view.last.set(curr);
                view.start.set(view.last);
                view.mode = 1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                view.mode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (view.mode == 1) {
                    float deltaX = curr.x - view.last.x;
                    float deltaY = curr.y - view.last.y;
                    // No drag along an axis where the scaled content fits inside the view
                    final float fixTransX = view.origWidth * view.saveScale <= view.viewWidth ? 0.0F : deltaX;
                    final float fixTransY = view.origHeight * view.saveScale <= view.viewHeight ? 0.0F : deltaY;
                    view.matrix.postTranslate(fixTransX, fixTransY);
                    view.fixTrans();
                    view.last.set(curr.x, curr.y);
                }
                break;
        }

        view.setImageMatrix(view.matrix);
        view.invalidate();
        return false;
    }
}
