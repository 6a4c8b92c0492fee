/*
 * Static helpers for the shop screens. The two tags let findShopFragment and findPreviewFragment
 * look up fragments added under them; each returns null when none is there. The open methods
 * replace the content of a given container.
 */
package app.editor.core.shop;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.editor.core.ui.model.Material;
import beauty.motion.MaterialListFragment;
import beauty.motion.PreviewThumbFragment;
import beauty.motion.ShopSheetFragment;

import java.io.File;
import java.util.List;

/** Finds and opens the shop's fragments in the activity's fragment manager. */
public class FragmentNavigator {
    public static final String SHOP_TAG = "shop";
    public static final String PREVIEW_TAG = "preview";

    public static ShopSheetFragment findShopFragment(FragmentActivity activity) {
        return (ShopSheetFragment) activity.getSupportFragmentManager().findFragmentByTag(SHOP_TAG);
    }

    public static PreviewThumbFragment findPreviewFragment(FragmentActivity activity) {
        return (PreviewThumbFragment) activity.getSupportFragmentManager().findFragmentByTag(PREVIEW_TAG);
    }

    /** The folder of My Materials: downloaded and edited materials. */
    public static File myMaterialsDir(Context context) {
        // A "materials" folder inside the app's external files directory; nothing here creates the
        // folder.
        return new File(context.getExternalFilesDir(null), "materials");
    }

    public static void openPreview(FragmentActivity activity, int containerId, List<Material> materials, int position, boolean fromShop) {
        PreviewThumbFragment preview = new PreviewThumbFragment();
        Bundle arguments = new Bundle();
        // Only the chosen material's thumbnail goes in, under the key PreviewThumbFragment reads.
        arguments.putString("thumbnail", materials.get(position).getThumbnail());
        preview.setArguments(arguments);
        // Added under PREVIEW_TAG so findPreviewFragment finds it, and not put on the back stack;
        // PreviewThumbFragment.close removes it.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, preview, PREVIEW_TAG).commit();
    }

    /** Shows My Materials in the container (Back takes it away again), then runs afterOpen. */
    public static void openMyMaterials(FragmentActivity activity, int containerId, Runnable afterOpen) {
        String dir = myMaterialsDir(activity).getAbsolutePath();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, MaterialListFragment.newSdcardInstance(dir)).addToBackStack(null).commit();
        // commit only schedules the transaction, so afterOpen can run before the list fragment is
        // attached.
        afterOpen.run();
    }
}
