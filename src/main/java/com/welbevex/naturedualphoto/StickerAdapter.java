/*
 * Binds a RecyclerView to the drawable ids in Constants.stickers, one image per row. The item
 * count comes from the same array, so each position maps to one sticker.
 */
package com.welbevex.naturedualphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    LayoutInflater inflater;


    public StickerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        holder.bindImage(position);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false gives the row layout params from
        // the RecyclerView while leaving the attaching to the RecyclerView.
        return new StickerViewHolder(inflater.inflate(R.layout.item_sticker_adpter, parent, false));
    }

    @Override
    public int getItemCount() {
        return Constants.stickers.length;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.gallery_image_preview_item);

        }

        private void bindImage(int position) {

            // A position out of range leaves the recycled image as it was.
            if (position < Constants.stickers.length) {
                imageView.setImageResource(Constants.stickers[position]);
            }

        }

    }
}
