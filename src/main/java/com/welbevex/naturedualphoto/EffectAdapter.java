/*
 * Feeds a RecyclerView with effect thumbnails built in code as square ImageViews. Each row is
 * bound by decoding its asset through EffectImageLoader at the row height. A tap hands the row's
 * asset path to the registered listener. The listener may be set at any time, and taps made before
 * then are dropped.
 */
package com.welbevex.naturedualphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbevex.naturedualphoto.util.EffectImageLoader;

/**
 * Horizontal list of effect thumbnails, each an asset path such as
 * "effects/thumb_effect_00002.jpg", shown as a square of the given height.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    private final String[] effectPaths;
    private final Context context;
    private final int height;
    /**
     * Null until setOnEffectClickListener is called; the view holder checks it on every tap.
     */
    private OnEffectClickListener listener;

    public interface OnEffectClickListener {
        void onEffectClicked(View view, String effectName);
    }

    public EffectAdapter(String[] effectPaths, Context context, int height) {
        this.effectPaths = effectPaths;
        this.context = context;
        this.height = height;
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(this.context);
        // Both sides are the given height, so every thumbnail is a square, and CENTER_CROP fills
        // it without stretching.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(this.height, this.height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new EffectViewHolder(imageView);
    }

    /**
     * Decodes synchronously on every bind. EffectImageLoader returns null when the asset can't be
     * read, and that leaves the ImageView empty.
     */
    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(EffectImageLoader.load(this.context, new int[]{this.height, this.height}, this.effectPaths[position]));
    }

    @Override
    public int getItemCount() {
        return this.effectPaths.length;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EffectViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the click listener, set once when the view is created rather
            // than on each bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (EffectAdapter.this.listener != null) {
                // getAdapterPosition maps the tapped holder to its current index in effectPaths,
                // so the path sent is the one shown.
                EffectAdapter.this.listener.onEffectClicked(view, EffectAdapter.this.effectPaths[getAdapterPosition()]);
            }
        }
    }
}
