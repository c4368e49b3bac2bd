/*
 * Binds a RecyclerView to the drawable ids in Constants.frames, with one preview image per
 * position. setSelectedPosition stores a new selection and asks the RecyclerView to rebind both
 * the old and the new position, so both rows refresh.
 */
package com.welbevex.naturedualphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    LayoutInflater inflater;
    private int selectedPosition = 0; // initially first item selected


    public FrameAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        holder.bindImage(position);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(inflater.inflate(R.layout.item_frame_adpter, parent, false));
    }

    /**
     * For example, with 2 selected, a call with 5 notifies rows 2 and 5 and stores 5. Calling
     * again with the already selected position notifies that row twice.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != -1)
            notifyItemChanged(selectedPosition);
        if (selectedPosition != position) {
            selectedPosition = position;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return Constants.frames.length;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.frame_image_preview_item);
        }

        private void bindImage(int position) {
            // Guards against a position past the end of Constants.frames, and leaves the recycled
            // image unchanged in that case.
            if (position < Constants.frames.length) {
                imageView.setImageResource(Constants.frames[position]);
            }
        }
    }
}
