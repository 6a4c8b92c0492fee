/*
 * Checks the materials grid three ways. A grid over a storage folder lists only its image files,
 * sorted by path, and a tap hands the Host the absolute path. A grid over a missing folder is
 * empty. The assets grid the activity opens with hands the Host an assets-relative path on a tap.
 */
package com.beauty.photo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import beauty.motion.MaterialListFragment;
import beautyroom.angel.photo.editor.R;

import java.io.File;

public class MaterialGridTest extends AppTest {
    private RecyclerView grid(Host host, String dir) {
        MaterialListFragment fragment = MaterialListFragment.newSdcardInstance(dir);
        // commitNow replaces the container's fragment at once, so the fragment's list view exists
        // before idle gives any loading its time.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitNow();
        idle();
        return fragment.listView;
    }

    private String tap(Host host, RecyclerView grid, int position) {
        // Throws if the row at that position is not laid out; the path is the one Host recorded in
        // onMaterialSelected.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return host.selected.getPath();
    }

    @Test
    public void storageFolderShowsItsImagesSortedByPath() throws Exception {
        Host host = start();
        File dir = new File(host.getFilesDir(), "grid");
        dir.mkdirs();
        // Three files, two of them images: notes.txt must be left out and the upper-case "a.JPG"
        // kept, so the extension check ignores case, and "a" sorting before "b" fixes positions 0
        // and 1.
        for (String name : new String[] {"notes.txt", "b.png", "a.JPG"}) {
            new File(dir, name).createNewFile();
        }
        RecyclerView grid = grid(host, dir.getPath());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertArrayEquals(new String[] {dir + "/a.JPG", dir + "/b.png"},
                new String[] {tap(host, grid, 0), tap(host, grid, 1)});
    }

    @Test
    public void missingFolderGivesAnEmptyGrid() {
        assertEquals(0, grid(start(), "/no/such/folder").getAdapter().getItemCount());
    }

    @Test
    public void assetsGridShowsItsFilesAndATapReachesTheHost() throws Exception {
        Host host = start();
        String[] files = host.getAssets().list("materials");
        RecyclerView grid = host.findViewById(R.id.rcv_data);
        assertEquals(files.length, grid.getAdapter().getItemCount());
        // Uses position 1 rather than 0, so the grid's order must match AssetManager.list; this
        // needs at least two asset files.
        assertEquals("materials/" + files[1], tap(host, grid, 1));
    }
}
