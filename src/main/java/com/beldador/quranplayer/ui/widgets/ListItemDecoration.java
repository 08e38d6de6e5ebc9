/*
 * Adds a fixed gap under every row by setting a bottom offset only; nothing is drawn in the gap.
 */
package com.beldador.quranplayer.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a small space below each row of a list.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 4;

    private final int space;

    public ListItemDecoration(Context context) {
        // Converts 4 dp to pixels once: at a density of 2.0 the gap is 8 px, and at 1.5 it is 6
        // px.
        space = Math.round(SPACE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
