/*
 * Gives every RecyclerView item equal left, right and bottom spacing, plus twice that spacing
 * above the first row.
 */
package com.welbevex.naturedualphoto;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public GridSpacingDecoration(int spacing) {

		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		int spanCount = 1;
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		}
		// With a 3-span GridLayoutManager, positions 0 to 2 get a top of 2 × spacing and all
		// others get 0. Any other layout manager counts as one span, so only position 0 gets it.
		if (parent.getChildLayoutPosition(view) < spanCount) {
			outRect.top = spacing * 2;
		}else {
			outRect.top = 0;
		}
	}
}
