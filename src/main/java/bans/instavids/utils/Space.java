/*
 * Pads each RecyclerView item on the left, right and bottom by a fixed space, leaving the first
 * and last adapter positions without padding; position 1 alone also gets top padding.
 */
package bans.instavids.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Space extends RecyclerView.ItemDecoration {
    int space;

    public Space(int space) {
        // initializing RecyclerView spacing between items by defined value
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        boolean first_item = parent.getChildLayoutPosition(view) == 0;
        // Compares against the adapter's item count, so the RecyclerView must have an adapter set
        // when offsets are measured.
        boolean last_item = (parent.getChildLayoutPosition(view) == (parent.getAdapter().getItemCount() - 1));

        // start & end items get no padding
        if (!(first_item | last_item)) {
            // Only position 1 gets a top gap; later items rely on the bottom gap of the item
            // above, so gaps between them are one space, not two.
            if (parent.getChildLayoutPosition(view) == 1)      // first padded item
                outRect.top = space;

            outRect.right = space;

            outRect.left = space;

            outRect.bottom = space;     // item bottom
        }

    }
}
