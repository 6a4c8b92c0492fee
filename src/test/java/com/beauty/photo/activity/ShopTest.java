/*
 * Checks the shop list against the materials in shop.json. It covers the topic chips and first
 * page on open, search by name, topic filtering and clearing it, the shop-type extra, loading one
 * more page on scroll, the no-connection panel, and refreshing a single row. rows turns the
 * adapter's items into strings, so the assertions compare material rows only.
 */
package com.beauty.photo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.editor.core.adapter.ShopTopicAdapter;
import app.editor.core.ui.model.Material;
import app.editor.core.util.ShopHolder;
import beauty.motion.MaterialShopFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopTest extends AppTest {
    /** The shown rows' materials as topic:name, ads left out. */
    private static List<String> rows(MaterialShopFragment shop) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < shop.shopAdapter.getItemCount(); i++) {
            Material material = shop.shopAdapter.getItem(i);
            // Only items of display type 0 count as material rows here.
            if (material.getDisplayType() == 0) {
                rows.add(material.getTopic() + ":" + material.getName());
            }
        }
        return rows;
    }

    @Test
    public void opensWithTopicsAndTheFirstPage() {
        MaterialShopFragment shop = openShop(start());
        assertEquals(View.VISIBLE, shop.topicList.getVisibility());
        // The shop opens with 3 topic chips and 10 laid-out rows.
        assertEquals(3, shop.topicList.getChildCount());
        assertEquals(10, shop.shopList.getChildCount());
        assertEquals(View.GONE, shop.noConnectionView.getVisibility());
        assertEquals(View.GONE, shop.noDataView.getVisibility());
    }

    @Test
    public void searchFiltersByNameAndItsKeyHidesTheKeyboard() {
        Host host = start();
        MaterialShopFragment shop = openShop(host);
        // The upper and lower case in "fRAME 2" still matches "Frame 2", so the search ignores
        // case; waitUntil allows up to 50 rounds and stops as soon as exactly one row shows.
        shop.searchEdit.setText("fRAME 2");
        waitUntil(() -> rows(shop).size() == 1, 50);
        assertEquals(List.of("frame:Frame 2"), rows(shop));
        shop.searchEdit.setText("no such material");
        waitUntil(() -> shop.noDataView.getVisibility() == View.VISIBLE, 50);
        // A search with no match empties the adapter completely, ads included, and shows the
        // no-data panel.
        assertEquals(0, shop.shopAdapter.getItemCount());

        InputMethodManager keyboard = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(shop.searchEdit, 0);
        // The keyboard is shown first, so its being hidden afterwards proves the search action hid
        // it.
        shop.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void topicsFilterTheListAndClearingThemBringsAllBack() {
        MaterialShopFragment shop = openShop(start());
        // Tapping topic 1 keeps only the four frames; tapping it again clears the filter and
        // brings back all 8 rows, starting with Sticker 1.
        shop.topicList.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(List.of("frame:Frame 1", "frame:Frame 2", "frame:Frame 3", "frame:Frame 4"), rows(shop));
        shop.topicList.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("sticker:Sticker 1", rows(shop).get(0));
        assertEquals(8, rows(shop).size());
    }

    @Test
    public void shopTypeMarksItsTopicMasksTheOthersAndHidesTheDownloadButton() {
        // The type's topic sits at position 1: it alone has no mask and is not clickable, every
        // other topic is masked and clickable, and the download button is invisible.
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_SHOP_TYPE, 2312);
        MaterialShopFragment shop = openShop(Robolectric.buildActivity(Host.class, intent).setup().get());
        assertEquals(View.INVISIBLE, shop.downloadButton.getVisibility());
        for (int i = 0; i < 3; i++) {
            ShopTopicAdapter.TopicHolder topic = (ShopTopicAdapter.TopicHolder) shop.topicList.findViewHolderForAdapterPosition(i);
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, topic.maskView.getVisibility());
            assertEquals(i != 1, topic.itemView.isClickable());
        }
    }

    @Test
    public void scrollingToTheBottomShowsTheLoadingBarThenOneMorePage() {
        MaterialShopFragment shop = openShop(start());
        // Scrolls to the largest offset, the content height minus the view height; content 3000 px
        // tall in a 1900 px view gives 1100.
        shop.scrollView.scrollTo(0, shop.scrollView.getChildAt(0).getMeasuredHeight() - shop.scrollView.getMeasuredHeight());
        assertEquals(View.VISIBLE, shop.progressLoading.getVisibility());
        idle();
        // One idle is not enough: the count is still 10, and only the second idle adds 7 rows,
        // making 17, and hides the loading bar.
        assertEquals(10, shop.shopAdapter.getItemCount());
        idle();
        assertEquals(17, shop.shopAdapter.getItemCount());
        assertEquals(View.GONE, shop.progressLoading.getVisibility());
    }

    @Test
    public void offlineOrWithoutConfigShowsTheNoConnectionPanel() {
        Host host = start();
        // Cleared after start, because onCreate sets the config from shop.json; without a config
        // the panel shows but the list still receives an adapter.
        ShopHolder.shopConfig = null;
        MaterialShopFragment shop = openShop(host);
        assertEquals(View.VISIBLE, shop.noConnectionView.getVisibility());
        assertNotNull(shop.shopList.getAdapter());

        host = start();
        ConnectivityManager network = (ConnectivityManager) host.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the panel shows and the list is left without an adapter.
        shadowOf(network).setActiveNetworkInfo(null);
        shop = openShop(host);
        assertEquals(View.VISIBLE, shop.noConnectionView.getVisibility());
        assertNull(shop.shopList.getAdapter());
    }

    @Test
    public void refreshItemRedrawsThatRow() {
        MaterialShopFragment shop = openShop(start());
        int[] changed = new int[2];
        shop.shopAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed[0] = positionStart;
                changed[1] = itemCount;
            }
        });
        shop.refreshItem(4);
        // refreshItem(4) notifies exactly one changed item, starting at position 4.
        assertArrayEquals(new int[] {4, 1}, changed);
    }
}
