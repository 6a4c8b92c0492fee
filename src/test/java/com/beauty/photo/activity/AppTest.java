/*
 * Base for the Robolectric tests. Host subclasses MainActivity and records the last material
 * picked, the last bitmap applied and the last close flag before passing each call on, so tests
 * can check what reached the activity while its real behaviour still runs. start builds a fully
 * set-up Host, and openShop taps the Shop button and returns whatever FragmentNavigator finds.
 * idle and waitUntil alternate real sleeps with advancing the main looper, so work from other
 * threads can be posted and then handled.
 */
package com.beauty.photo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.editor.core.shop.FragmentNavigator;
import app.editor.core.ui.model.Material;
import beauty.motion.MaterialShopFragment;
import beautyroom.angel.photo.editor.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does, and notes what reaches the activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static class Host extends MainActivity {
        Material selected;
        Bitmap applied;
        /**
         * A Boolean object, so null means onClosed was never called, which a test can tell apart
         * from a false confirm.
         */
        Boolean closed;

        @Override
        public void onMaterialSelected(Material material, int position) {
            selected = material;
            super.onMaterialSelected(material, position);
        }

        @Override
        public void onBitmapApplied(Bitmap bmp) {
            applied = bmp;
            super.onBitmapApplied(bmp);
        }

        @Override
        public void onClosed(boolean confirm) {
            closed = confirm;
            super.onClosed(confirm);
        }
    }

    Host start() {
        // setup drives the activity through create, start, resume and visible, so the grid and the
        // Shop button exist when this returns.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    MaterialShopFragment openShop(Host host) {
        host.findViewById(R.id.btn_shop).performClick();
        idle();
        // Returns null if the click did not add a shop.
        return FragmentNavigator.findShopFragment(host);
    }

    /** Runs the main looper, time going on, while background threads finish their part. */
    static void idle() {
        // A condition that is never true runs all 10 rounds: 200 ms of real sleep and 500 ms of
        // looper time in total.
        waitUntil(() -> false, 10);
    }

    static void waitUntil(BooleanSupplier done, int rounds) {
        // The condition is checked before each round, so a condition already true returns at once
        // without idling; when the rounds run out, this returns quietly and leaves any failure to
        // the caller's assertions.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            try {
                // The real sleep gives background threads time to run; idleFor then runs the
                // main-looper tasks due within the next 50 ms, including any those threads posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
