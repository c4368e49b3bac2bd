/*
 * Routes clicks and long clicks on RecyclerView rows to item listeners that receive the row's
 * adapter position. One instance per RecyclerView is kept as the view's tag under R.id.parallax,
 * and attach returns that instance or creates it. Each child that attaches to the window gets the
 * shared click and long-click handlers if the matching item listener is set at that moment. Rows
 * that are already attached when a listener is set get no handler until they attach again.
 */
package com.welbevex.naturedualphoto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (clickListener != null) {
                view.setOnClickListener(onClickListener);
            }
            if (longClickListener != null) {
                view.setOnLongClickListener(onLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }

    };

    private View.OnClickListener onClickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position passed on is the holder's getAdapterPosition() value, not the view's index among the
                // children.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's data is
                // being changed, and that value is passed through unchanged.
                clickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener onLongClickListener
            = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns true, which consumes the long click, only when a long-click listener exists
            // and that listener itself returns true.
            return longClickListener != null
                    && longClickListener.onItemLongClicked(recyclerView, recyclerView.getChildViewHolder(v).getAdapterPosition(), v);

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing the tag here is what lets attach find this instance later instead of registering
        // a second attach-state listener.
        recyclerView.setTag(R.id.parallax, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport attach(RecyclerView recyclerView) {
        ItemClickSupport listener = (ItemClickSupport) recyclerView.getTag(R.id.parallax);
        if (listener == null) {
            listener = new ItemClickSupport(recyclerView);
        }
        return listener;
    }

    /**
     * Returns this so the call can be chained after attach.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
