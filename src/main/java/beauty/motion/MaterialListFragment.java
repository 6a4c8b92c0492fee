/*
 * Shows a five-column grid of selectable materials, taken either from the files in a device
 * directory or from the entries of an asset folder. The two static factories store a single path
 * argument, under the key "sdcard" or "assets". onViewCreated reads that argument, builds the
 * Material list and hands it to a MaterialListAdapter. The adapter also receives the selection
 * listener, which onAttach captures when the host context implements MaterialSelectListener.
 */
package beauty.motion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.adapter.MaterialListAdapter;
import app.editor.core.base.BaseListFragment;
import app.editor.core.ui.model.Material;
import app.editor.core.ui.model.MaterialSelectListener;
import app.editor.core.util.AppUtils;
import app.editor.core.util.ScreenSize;
import beautyroom.angel.photo.editor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialListFragment
        extends BaseListFragment {

    public RecyclerView listView;
    public MaterialListAdapter adapter;
    public MaterialSelectListener itemListener;

    /**
     * Only the "assets" key is set, so onViewCreated finds no sdcard path and lists this asset
     * folder instead.
     */
    public static MaterialListFragment newAssetsInstance(String assetsDirPath) {
        Bundle arguments = new Bundle();
        arguments.putString("assets", assetsDirPath);

        MaterialListFragment fragment = new MaterialListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * @param sdCardDirPath 路徑
     */
    public static MaterialListFragment newSdcardInstance(String sdCardDirPath) {
        // Only the "sdcard" key is set, so onViewCreated scans this directory and never touches
        // the assets.
        Bundle arguments = new Bundle();
        arguments.putString("sdcard", sdCardDirPath);

        MaterialListFragment fragment = new MaterialListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public void onViewCreated(View view) {
        String assetsDirPath = getArguments().getString("assets");
        String sdCardDirPath = getArguments().getString("sdcard");

        List<Material> materialList = new ArrayList<Material>();
        // A non-empty sdcard path always chooses this branch. If that path is not a directory or
        // holds no files, the grid stays empty and the assets are not consulted.
        if (sdCardDirPath != null && !sdCardDirPath.equals("")) {
            File sdDir = new File(sdCardDirPath);
            if (sdDir.isDirectory()) {
                File[] files = sdDir.listFiles();
                if (files != null && files.length > 0) {
                    // File compares by pathname, so the grid follows the alphabetical order of the
                    // full paths rather than the order the file system returns.
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        // Names that AppUtils.isSupportedFile rejects are skipped, so the grid can
                        // show fewer items than the directory holds.
                        if (AppUtils.isSupportedFile(files[i].getName())) {
                            materialList.add(new Material(files[i].getAbsolutePath(), "", "", ""));
                        }
                    }
                }
            }
        } else {
            try {
                // AssetManager.list returns names relative to the folder, so each entry is joined
                // back onto assetsDirPath to get a full asset path.
                String[] fileNames = getActivity().getAssets().list(assetsDirPath);
                for (String fileName : fileNames) {
                    materialList.add(new Material(-1, assetsDirPath + "/" + fileName));
                }
            } catch (IOException e) {
                // If listing fails, the error is only logged and the grid is still built, from
                // whatever entries were added.
                e.printStackTrace();
            }
        }

        adapter = new MaterialListAdapter(materialList, activity, itemListener);

        listView = view.findViewById(R.id.rcv_data);
        // The list is forced to the full screen height rather than the height the layout gives it.
        listView.getLayoutParams().height = ScreenSize.getScreenHeight();
        GridLayoutManager manager = new GridLayoutManager(activity, 5);
        manager.setOrientation(RecyclerView.VERTICAL);

        listView.setLayoutManager(manager);
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_list_frame;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onSetupListeners() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement MaterialSelectListener, the cast fails silently and the
        // adapter receives a null listener.
        try {
            itemListener = (MaterialSelectListener) context;
        } catch (ClassCastException ex) {
        }
    }
}
