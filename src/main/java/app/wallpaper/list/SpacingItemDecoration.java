/*
 * Spaces a grid laid out two items per row: every item gets the bottom gap, the first row gets the
 * top gap, and half the side gap goes on each inner side.
 */
package app.wallpaper.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** 间距分割线 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpace, sideSpace, topSpace;

    public SpacingItemDecoration(int sideSpace, int bottomSpace, int topSpace) {
        this.bottomSpace = bottomSpace;
        // Halved because two neighbouring items each add their half between them.
        this.sideSpace = sideSpace / 2;
        this.topSpace = topSpace;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;

        int pos = parent.getChildLayoutPosition(view);

        // pos / 2 is the row, so positions 0 and 1 get the top gap; even positions get space on
        // their right and odd ones on their left.
        if (pos / 2 == 0) {
            outRect.top = topSpace;
        }
        if (pos % 2 == 0) {
            outRect.right = sideSpace;
        } else {
            outRect.left = sideSpace;
        }
    }
}
