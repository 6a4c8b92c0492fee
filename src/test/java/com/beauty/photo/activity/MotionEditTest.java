/*
 * Drives the motion editor through MainActivity. Before each test, a 100×100 photo is written to a
 * file and selected as a material, which makes the activity open the editor, and the EraserView is
 * taken as the first child of the layout with id linear. Tests draw a square lasso with synthetic
 * touches. They then check what becomes visible, what apply hands the Host at different copy
 * counts, how erasing in the cut screen comes back as an activity result, and which buttons close
 * the editor with which flag.
 */
package com.beauty.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.editor.core.ui.model.Material;
import app.photo.editor.util.EraserView;
import beauty.motion.MotionEditFragment;
import beautyroom.angel.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;

public class MotionEditTest extends AppTest {
    private Host host;
    private MotionEditFragment editor;
    private EraserView eraser;

    /** Opens the editor on a white photo with a red square from 20% to 40% of its side. */
    @Before
    public void openEditor() throws Exception {
        host = start();
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 20; x < 40; x++) {
            for (int y = 20; y < 40; y++) {
                // Covers pixels 20 to 39 on both axes, so the square's right edge falls at 40%,
                // the same as the lasso's.
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(host.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An absolute path, so onMaterialSelected reads it with a FileInputStream; the material's
        // other fields are empty.
        host.onMaterialSelected(new Material(file.getPath(), "", "", ""), 0);
        idle();
        // The editor is added to android.R.id.content, not main_container, so it is looked up
        // there.
        editor = (MotionEditFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        eraser = (EraserView) ((ViewGroup) view(R.id.linear)).getChildAt(0);
    }

    private View view(int id) {
        return editor.getView().findViewById(id);
    }

    /** A square lasso from 15% to 40% of the photo's side: its right edge is the red square's. */
    private void drawLasso() {
        // Both coordinates come from the eraser's width, as for the square photo; a width of 1000
        // gives a = 150 and b = 400.
        int a = eraser.getWidth() * 15 / 100;
        int b = eraser.getWidth() * 40 / 100;
        // The last point repeats the first and closes the square; the first point is sent as a
        // down, the last as an up, and the ones between as moves.
        int[][] points = {{a, a}, {b, a}, {b, b}, {a, b}, {a, a}};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // dispatchTouchEvent sends the gesture through the view's normal touch handling, as a
            // real finger would.
            eraser.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void drawingALassoShowsTheEraserButtonAndTheFooter() {
        // Before any lasso the footer is invisible but still takes its space.
        assertEquals(View.INVISIBLE, view(R.id.footer).getVisibility());
        drawLasso();
        assertEquals(View.VISIBLE, view(R.id.footer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnEraser).getVisibility());
    }

    @Test
    public void applyHandsOverThePhotoWithTheCountOfCopies() {
        drawLasso();
        // edge is the lasso's right side; middle is a row inside the lasso, since 30% lies between
        // 15% and 40%.
        int edge = eraser.getWidth() * 40 / 100;
        int middle = eraser.getWidth() * 30 / 100;
        SeekBar count = (SeekBar) view(R.id.seekBar);
        // At progress 0, a point 6 px right of the lasso is coloured but one 30 px right is white;
        // at progress 3, that second point is coloured too, so more copies reach further right.
        count.setProgress(0);
        Bitmap one = eraser.getResultBitmap();
        count.setProgress(3);
        view(R.id.button_apply_action).performClick();
        // The handed-over bitmap has the eraser view's size, not the photo's 100×100.
        assertEquals(eraser.getWidth(), host.applied.getWidth());
        assertEquals(eraser.getHeight(), host.applied.getHeight());
        assertNotEquals(Color.WHITE, one.getPixel(edge + 6, middle));
        assertEquals(Color.WHITE, one.getPixel(edge + 30, middle));
        assertNotEquals(Color.WHITE, host.applied.getPixel(edge + 30, middle));
    }

    @Test
    public void erasingInTheCutScreenChangesTheCut() {
        drawLasso();
        Bitmap cut = eraser.getCroppedBitmap();
        int centre = cut.getWidth() / 2;
        // The lasso encloses the red square's area, so the centre of the cut is red before
        // erasing.
        assertEquals(Color.RED, cut.getPixel(centre, centre));
        view(R.id.btnEraser).performClick();
        // Robolectric records the activity the eraser button starts but does not run it, so the
        // test builds CutActivity from that intent and later feeds its result back to the host by
        // hand.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity cutScreen = Robolectric.buildActivity(CutActivity.class, started.intent).setup().get();
        View image = cutScreen.findViewById(R.id.cut_image);
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        // A single down touch at the image centre is enough to erase there.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cutScreen.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cutScreen).getResultCode());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cutScreen).getResultIntent());
        // After the result arrives, the cut's centre, which was red, is fully transparent.
        assertEquals(0, Color.alpha(eraser.getCroppedBitmap().getPixel(centre, centre)));
    }

    @Test
    public void resetCancelAndConfirmCloseTheEditorAsTheyShould() {
        drawLasso();
        view(R.id.btnReset).performClick();
        assertEquals(View.INVISIBLE, view(R.id.footer).getVisibility());
        // Reset clears the selection and hides the footer again.
        assertFalse(eraser.hasSelection());
        // Apply with no selection ends in onClosed(false).
        view(R.id.button_apply_action).performClick();
        assertEquals(Boolean.FALSE, host.closed);
        // Clearing the flag makes the next assertion prove that cancel itself called onClosed.
        host.closed = null;
        view(R.id.button_cancel_action).performClick();
        assertEquals(Boolean.FALSE, host.closed);
        // Only confirmEdit closes with true.
        editor.confirmEdit();
        assertTrue(host.closed);
    }
}
