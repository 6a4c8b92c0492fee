/*
 * Custom view for the lasso cut and its motion trail. onTouchEvent records the lasso in path and
 * points; on finger up, cut copies the enclosed pixels into croppedBitmap and calls the listener.
 * onDraw and getResultBitmap share drawMotion, so the screen and the export have the same
 * layering. Touch coordinates are used as photo pixels, which holds because the photo is drawn
 * unscaled at 0,0.
 */
package app.photo.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo at 1:1. A finger draws a closed lasso; when it lifts, the pixels inside the lasso
 * become the cut, which is drawn imageCount times, each copy further along one direction and
 * fainter, under the cut in its place: a motion trail.
 */
public class EraserView extends View {
    /**
     * Offset between trail copies: copy i sits i*12 px right of the cut, at the same height.
     */
    private static final int STEP_X = 12;
    private static final int STEP_Y = 0;
    private final Bitmap bitmap;
    private final EraseListener listener;
    private final Path path = new Path();
    private final ArrayList<Point> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint copyPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap croppedBitmap;
    private int boundLeft;
    private int boundTop;
    private int imageCount = 1;

    public interface EraseListener {
        void onDrawCompleted();
    }

    public EraserView(Context context, Bitmap bitmap, EraseListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.YELLOW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch drops the previous lasso and cut.
            reset();
            path.moveTo(x, y);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            path.lineTo(x, y);
        } else {
            // Other actions, such as cancel or extra pointers, add no point but are still
            // consumed.
            return true;
        }
        points.add(new Point(x, y));
        if (action == MotionEvent.ACTION_UP) {
            cut();
        }
        invalidate();
        return true;
    }

    /** Keeps the pixels inside the closed lasso, transparent outside, in a bitmap of its bounds. */
    private void cut() {
        path.close();
        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds, true);
        Rect bounds = new Rect();
        pathBounds.roundOut(bounds);
        // intersect shrinks bounds to the photo. A lasso fully outside the photo, or one of zero
        // size, is dropped without calling the listener.
        if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || bounds.isEmpty()) {
            reset();
            return;
        }
        boundLeft = bounds.left;
        boundTop = bounds.top;
        // A new ARGB_8888 bitmap starts transparent, so everything outside the clip stays
        // transparent.
        croppedBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        // The shift lets photo and path be drawn in photo coordinates while landing in the smaller
        // bitmap.
        canvas.translate(-boundLeft, -boundTop);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        listener.onDrawCompleted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMotion(canvas);
        if (croppedBitmap == null) {
            // The lasso line shows only until a cut exists.
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawMotion(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (croppedBitmap == null) {
            return;
        }
        // The farthest copy is drawn first, so nearer copies cover it. With imageCount 3, copies
        // 3, 2 and 1 get alpha 63, 127 and 191, and then the cut itself is drawn opaque.
        // imageCount 0 draws no copies.
        for (int i = imageCount; i >= 1; i--) {
            copyPaint.setAlpha(255 * (imageCount + 1 - i) / (imageCount + 1));
            canvas.drawBitmap(croppedBitmap, boundLeft + i * STEP_X, boundTop + i * STEP_Y, copyPaint);
        }
        canvas.drawBitmap(croppedBitmap, boundLeft, boundTop, null);
    }

    /** The photo with the motion trail drawn in, at the photo's size. */
    public Bitmap getResultBitmap() {
        // Photo-sized, so copies shifted past the right edge are clipped; the lasso line is not
        // included.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawMotion(new Canvas(result));
        return result;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public void setCroppedBitmap(Bitmap croppedBitmap) {
        // The new bitmap is drawn at the current boundLeft and boundTop.
        this.croppedBitmap = croppedBitmap;
        invalidate();
    }

    /** The lasso, in the photo's coordinates. */
    public List<Point> getPointsList() {
        // The view's own list, not a copy; reset and the next touch change it.
        return points;
    }

    /** The lasso, in the cut's coordinates. */
    public ArrayList<Point> getListPoint() {
        ArrayList<Point> inCut = new ArrayList<>();
        for (Point point : points) {
            // Point (150, 80) with bounds left 100 and top 50 becomes (50, 30).
            inCut.add(new Point(point.x - boundLeft, point.y - boundTop));
        }
        return inCut;
    }

    public int getBoundLeft() {
        return boundLeft;
    }

    public int getBoundTop() {
        return boundTop;
    }

    public void reset() {
        path.reset();
        points.clear();
        croppedBitmap = null;
        invalidate();
    }

    public boolean hasSelection() {
        return croppedBitmap != null;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
        invalidate();
    }
}
