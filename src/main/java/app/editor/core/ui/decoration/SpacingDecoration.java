/*
 * Gives each grid item the full spacing on the outer edges and splits the gap between columns, so
 * every gap is one spacing wide.
 */
package app.editor.core.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the items of a list or grid with spanCount columns. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public SpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With spacing 12 and spanCount 3, the columns get left/right 12/4, 8/8 and 4/12, so
        // neighbours add up to 12. Top and bottom together make row gaps of 24.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
