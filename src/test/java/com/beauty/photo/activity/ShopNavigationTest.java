/*
 * Checks where taps and buttons in the shop lead, using the rows loaded from shop.json. Row 1
 * opens a thumbnail preview that Back closes before the shop. Row 6 reaches the Host's
 * onMaterialSelected without a preview. The download button swaps the shop for a grid of My
 * Materials, and the back button removes the shop.
 */
package com.beauty.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.editor.core.shop.FragmentNavigator;
import beauty.motion.MaterialListFragment;
import beauty.motion.MaterialShopFragment;
import beauty.motion.PreviewThumbFragment;
import beautyroom.angel.photo.editor.R;

import java.io.File;

public class ShopNavigationTest extends AppTest {
    private static void tapRow(MaterialShopFragment shop, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // positions used here must be on the first screen.
        shop.shopList.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void typeOneOpensThePreviewThatBackClosesBeforeTheShop() {
        Host host = start();
        MaterialShopFragment shop = openShop(host);
        tapRow(shop, 1);
        PreviewThumbFragment preview = FragmentNavigator.findPreviewFragment(host);
        // The preview receives the tapped row's thumbnail through its "thumbnail" argument.
        assertEquals(shop.shopAdapter.getItem(1).getThumbnail(), preview.getArguments().getString("thumbnail"));
        // The first Back closes only the preview; the second, with the back stack empty, goes to
        // the shop and removes it.
        host.onBackPressed();
        idle();
        assertNull(FragmentNavigator.findPreviewFragment(host));
        assertNotNull(FragmentNavigator.findShopFragment(host));
        host.onBackPressed();
        idle();
        assertNull(FragmentNavigator.findShopFragment(host));
    }

    @Test
    public void otherTypesGoToTheHost() {
        Host host = start();
        MaterialShopFragment shop = openShop(host);
        tapRow(shop, 6);
        assertEquals("Sticker 6", host.selected.getName());
        assertNull(FragmentNavigator.findPreviewFragment(host));
    }

    @Test
    public void downloadButtonOpensMyMaterialsAndRemovesTheShop() throws Exception {
        Host host = start();
        File dir = FragmentNavigator.myMaterialsDir(host);
        dir.mkdirs();
        // One file is placed in My Materials, so the grid that replaces the shop has exactly one
        // item.
        new File(dir, "mine.png").createNewFile();
        openShop(host).downloadButton.performClick();
        idle();
        assertNull(FragmentNavigator.findShopFragment(host));
        // The My Materials grid is found in the fml_main_sticker_shop_fragment container, not in
        // main_container.
        Fragment mine = host.getSupportFragmentManager().findFragmentById(R.id.fml_main_sticker_shop_fragment);
        RecyclerView grid = ((MaterialListFragment) mine).listView;
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void backButtonCallsTheBackListener() {
        Host host = start();
        // The back button calls the listener MainActivity.openShop set, which is onBackPressed,
        // and that removes the shop.
        openShop(host).getView().findViewById(R.id.btn_back).performClick();
        idle();
        assertNull(FragmentNavigator.findShopFragment(host));
    }
}
