/*
 * Loads the cut into a mutable copy, shows it, and lets touches clear circles in it through a
 * Canvas on that same bitmap. The ImageView shows the edits after each invalidate.
 */
package com.beauty.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import beautyroom.angel.photo.editor.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Erases parts of the cut: reads it from the private file tmp191119, a finger makes the pixels it
 * passes over transparent, and Done writes the cut back to the same file with RESULT_OK. Back
 * leaves the file as it was, with RESULT_CANCELED.
 */
public class CutActivity extends Activity {
    private static final String CUT_FILE = "tmp191119";
    private Bitmap cut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);
        try (InputStream in = openFileInput(CUT_FILE)) {
            // decodeStream gives an immutable bitmap, or null for unreadable data. The copy makes
            // the bitmap drawable by a Canvas; a null ends in the catch below, and the activity
            // closes.
            cut = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            Log.e("CutActivity", "cannot read the cut", e);
            finish();
            return;
        }
        ImageView image = findViewById(R.id.cut_image);
        image.setImageBitmap(cut);
        Canvas canvas = new Canvas(cut);
        Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 12 dp in pixels, applied in bitmap pixels after the mapping below, so its size on screen
        // depends on how the ImageView scales the cut.
        float radius = 12 * getResources().getDisplayMetrics().density;
        image.setOnTouchListener((view, event) -> {
            Matrix toBitmap = new Matrix();
            // The inverted image matrix maps view coordinates to bitmap pixels. Each touch event
            // clears one circle there, and nothing joins consecutive points.
            image.getImageMatrix().invert(toBitmap);
            float[] point = {event.getX(), event.getY()};
            toBitmap.mapPoints(point);
            canvas.drawCircle(point[0], point[1], radius, eraser);
            image.invalidate();
            return true;
        });
        findViewById(R.id.btn_done).setOnClickListener(view -> done());
    }

    private void done() {
        try (OutputStream out = openFileOutput(CUT_FILE, MODE_PRIVATE)) {
            // PNG keeps the cleared pixels transparent; the quality value has no effect for PNG.
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("CutActivity", "cannot write the cut", e);
            // On a write error the activity stays open with no result set.
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
