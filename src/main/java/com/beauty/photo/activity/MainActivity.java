/*
 * Loads the shop.json asset into the static shop data and config holders, shows a materials grid
 * from the assets folder, and opens the shop sheet when the Shop button is tapped. Picking a
 * material decodes it from an absolute file path or from an asset path. The motion editor then
 * opens over the whole window as one back-stack entry. The editor's apply callback writes its
 * result as a PNG into the My Materials folder, and both apply and close pop that entry. Back goes
 * to the shop only while that back stack is empty, so an open editor closes before the shop does.
 */
package com.beauty.photo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.editor.core.shop.FragmentNavigator;
import app.editor.core.shop.ShopConfig;
import app.editor.core.shop.ShopData;
import app.editor.core.ui.model.Material;
import app.editor.core.ui.model.MaterialSelectListener;
import app.editor.core.util.ShopHolder;
import beauty.motion.MaterialListFragment;
import beauty.motion.MotionEditFragment;
import beauty.motion.ShopSheetFragment;
import beautyroom.angel.photo.editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The start: the materials grid of the assets, a Shop button that opens the shop sheet, and the
 * motion editor on a picked material, whose result is saved into My Materials.
 */
public class MainActivity extends FragmentActivity implements MaterialSelectListener, MotionEditFragment.ActionListener {
    /** The shop type the shop opens with: 2311 stickers, 2312 frames, 2313 backgrounds. */
    public static final String EXTRA_SHOP_TYPE = "shop_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The same parsed tree is bound twice, so one file fills both ShopData and ShopConfig;
        // Gson ignores JSON properties a class does not declare, so each class takes only its own
        // fields.
        try (Reader in = new InputStreamReader(getAssets().open("shop.json"), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(in);
            Gson gson = new Gson();
            ShopHolder.shopData = gson.fromJson(json, ShopData.class);
            ShopHolder.shopConfig = gson.fromJson(json, ShopConfig.class);
        } catch (IOException e) {
            // If the asset cannot be read, neither holder is assigned here and the activity still
            // starts; ShopTest shows that a null config leads the shop to its no-connection panel.
            Log.e("MainActivity", "cannot read shop.json", e);
        }
        // Only on a fresh start: after recreation the fragment manager restores the grid itself,
        // and adding it again would stack a second grid.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, MaterialListFragment.newAssetsInstance("materials")).commit();
        }
        findViewById(R.id.btn_shop).setOnClickListener(view -> openShop());
    }

    private void openShop() {
        // A second tap while the shop is showing does nothing, so this button never adds a second
        // fragment under SHOP_TAG.
        if (FragmentNavigator.findShopFragment(this) != null) {
            return;
        }
        ShopSheetFragment shop = new ShopSheetFragment();
        // Without the extra the shop type is 0.
        shop.setShopType(getIntent().getIntExtra(EXTRA_SHOP_TYPE, 0));
        // The shop's own back button goes through onBackPressed below, so it follows the same
        // route as the system Back key.
        shop.setBackListener(this::onBackPressed);
        // No back-stack entry is added here, so the entry count stays 0 while only the shop is
        // open, and onBackPressed uses that count to hand Back to the shop.
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, shop, FragmentNavigator.SHOP_TAG).commit();
    }

    /** While the shop is open and nothing is stacked over it, Back is the shop's. */
    @Override
    public void onBackPressed() {
        ShopSheetFragment shop = FragmentNavigator.findShopFragment(this);
        // With the editor open, its back-stack entry makes the count 1, so Back falls to the
        // default handling, which pops the editor and leaves the shop in place.
        if (shop != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            shop.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMaterialSelected(Material material, int position) {
        String path = material.getPath();
        Bitmap bitmap;
        // A path starting with "/" is read as a file on storage, as the storage grid yields;
        // anything else is read as an asset path such as "materials/x.png".
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("MainActivity", "cannot open " + path, e);
            // The editor is not opened when the material cannot be read.
            return;
        }
        MotionEditFragment editor = MotionEditFragment.newInstance();
        editor.setBitmap(bitmap);
        editor.setListener(this);
        // android.R.id.content puts the editor above main_container and the shop; addToBackStack
        // gives onBitmapApplied, onClosed and Back the single entry they pop.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, editor).addToBackStack(null).commit();
    }

    @Override
    public void onBitmapApplied(Bitmap bmp) {
        File dir = FragmentNavigator.myMaterialsDir(this);
        // The result of mkdirs is not checked; if the folder is missing, the write below fails and
        // is only logged.
        dir.mkdirs();
        // The file name carries the current time in milliseconds, so results saved at different
        // moments do not overwrite each other.
        try (OutputStream out = new FileOutputStream(new File(dir, "motion_" + System.currentTimeMillis() + ".png"))) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("MainActivity", "cannot save the result", e);
        }
        // This pops even when saving failed, so the editor always closes after apply.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClosed(boolean confirm) {
        // The confirm flag is not used: a confirmed close and a cancelled close both remove the
        // editor.
        getSupportFragmentManager().popBackStack();
    }
}
