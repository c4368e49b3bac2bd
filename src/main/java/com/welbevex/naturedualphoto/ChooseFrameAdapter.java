/*
 * Supplies a list or grid with one cell per drawable resource id in the array given to the
 * constructor. getView reuses the holder tagged on a recycled cell, or inflates a new cell and
 * tags it with a new holder. It then sets the cell's image directly and starts a LoadImageTask
 * that sets the same image again on the UI thread. The holder field only refers to the cell bound
 * most recently.
 */
package com.welbevex.naturedualphoto;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ChooseFrameAdapter extends BaseAdapter {
    ChooseFrameHolder holder;
    int[] imageIds;
    LayoutInflater inflater = null;

    public class ChooseFrameHolder {
        ImageView imageView;
    }

    public ChooseFrameAdapter(Context context, int[] iArr) {
        this.imageIds = iArr;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public int getCount() {
        return this.imageIds.length;
    }

    public Object getItem(int i) {
        // Returns the resource id itself, boxed as an Integer.
        return this.imageIds[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            this.holder = new ChooseFrameHolder();
            view = this.inflater.inflate(R.layout.item_choose_frame_adapter, null);
            this.holder.imageView = (ImageView)view.findViewById(R.id.imageView1);
            view.setTag(this.holder);
        }else{
            this.holder = (ChooseFrameHolder) view.getTag();
        }
        // The task's doInBackground returns null at once, so its onPostExecute sets this same
        // resource on the UI thread after the direct call below.
        new LoadImageTask(this.holder.imageView, this.imageIds[i]).execute();
        Log.i("ok...", "" + this.imageIds[i]);
        this.holder.imageView.setImageResource(this.imageIds[i]);
        return view;
    }

    class LoadImageTask extends AsyncTask<Object, String, String> {
        int imageId;
        ImageView imageView;

        public LoadImageTask(ImageView imageView, int i) {
            this.imageView = imageView;
            this.imageId = i;
        }

        protected String doInBackground(Object... objArr) {
            return null;
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            this.imageView.setImageResource(this.imageId);
        }
    }
}
