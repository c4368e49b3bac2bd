/*
 * Shows the saved album images as thumbnail rows loaded with Glide, each with a toolbar menu to
 * share or delete its file. Tapping a thumbnail stores the row's adapter position in position,
 * then shows an interstitial ad if one is loaded or opens ImagePreviewActivity directly; closing
 * the ad also opens the preview for the stored position. Deleting asks for confirmation in a
 * dialog, removes the file and its MediaStore row, then drops the item from the list and shows the
 * activity's empty view once nothing is left.
 */
package com.welbevex.naturedualphoto;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumAdapter extends RecyclerView.Adapter<MyAlbumAdapter.AlbumViewHolder> {
    /**
     * Position of the thumbnail tapped most recently. openPreview reads it, so it must be set
     * before the preview opens or the ad closes.
     */
    int position;
    private Context context;
    /**
     * Created and loaded in each AlbumViewHolder constructor. showAdOrPreview treats a null or
     * not-yet-loaded ad as no ad.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private ArrayList<ImageItem> items;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private Toolbar toolbar;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.list_item_video_clicker);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.list_item_video_thumb);
            this.toolbar = (Toolbar) itemView.findViewById(R.id.list_item_video_toolbar);
            // Every holder creation builds a new ad object in this shared field, so the ad in use
            // is the one built by the most recently created holder.
            MyAlbumAdapter.this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(MyAlbumAdapter.this.context);
            MyAlbumAdapter.this.interstitialAd.setAdUnitId(MyAlbumAdapter.this.context.getString(R.string.InterstitialAd));
            MyAlbumAdapter.this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                // When this onAdClosed() runs, the preview opens for the last tapped position.
                public void onAdClosed() {
                    MyAlbumAdapter.this.openPreview();
                }
            });
            MyAlbumAdapter.this.loadInterstitialAd();
        }

    }

    public MyAlbumAdapter(Context context2, ArrayList<ImageItem> albumItems) {
        this.items = albumItems;
        this.context = context2;
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int index) {
        // Glide loads the thumbnail asynchronously from the item's file path into the recycled
        // ImageView.
        com.bumptech.glide.Glide.with(this.context).load(this.items.get(index).path).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the holder's adapter position at click time rather than the bound index,
                // because the bound index can be stale after rows are removed.
                MyAlbumAdapter.this.position = holder.getAdapterPosition();
                MyAlbumAdapter.this.showAdOrPreview();
            }
        });
        // The menu listener keeps the ImageItem rather than its index, so it looks up the item's
        // current index each time it is clicked.
        setupMenu(holder.toolbar, R.menu.home_item_exported_video_local_menu, new MenuClickListener(this.items.get(index)));
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(LayoutInflater.from(this.context).inflate(R.layout.myalbum_row_adapter, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Deletes the file, then removes its MediaStore entry whether or not the delete succeeded. It
     * returns the result of File.delete.
     */
    public static Boolean deleteImage(String path, Context context2) {
        File file = new File(path);
        Boolean deleted = file.delete();
        removeFromMediaStore(file.getAbsolutePath(), context2);
        return deleted;
    }

    public static void setupMenu(Toolbar toolbar, int menuId, Toolbar.OnMenuItemClickListener listener) {
        // Clearing the menu first keeps a recycled toolbar from holding a second copy of the menu
        // items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuId);
        toolbar.setOnMenuItemClickListener(listener);
    }

    private static void removeFromMediaStore(String path, Context context2) {
        String[] projection = new String[]{"_id"};
        String[] selectionArgs = new String[]{path};
        ContentResolver resolver = context2.getContentResolver();
        // Looks up the image's MediaStore row by its _data path. Only the first match is deleted,
        // and a rescan of the path follows.
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", selectionArgs, null);

        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow("_id"));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            resolver.delete(deleteUri, null, null);
            MediaScanner.scanMedia(path, context2);
        }
        c.close();
    }


    private class MenuClickListener implements Toolbar.OnMenuItemClickListener {
        ImageItem item;

        public MenuClickListener(ImageItem item2) {
            this.item = item2;
        }

        public boolean onMenuItemClick(MenuItem menuItem) {
            // The index is taken when the menu item is clicked, so it reflects any removals made
            // since the row was bound.
            final int deleteIndex = MyAlbumAdapter.this.items.indexOf(this.item);
            int id = menuItem.getItemId();
            if (id == R.id.action_share_native) {
                try {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    // From API 24 on, file URIs can't be handed to other apps, so the file is
                    // shared as a content URI through the app's FileProvider authority. Older
                    // versions share a plain file URI.
                    share.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(MyAlbumAdapter.this.context, "com.welbevex.naturedualphoto.provider", new File(MyAlbumAdapter.this.items.get(deleteIndex).path)) : Uri.fromFile(new File(MyAlbumAdapter.this.items.get(deleteIndex).path)));
                    share.putExtra("android.intent.extra.TEXT", Constants.shareTextStart + " " + Constants.shareTextEnd);
                    MyAlbumAdapter.this.context.startActivity(Intent.createChooser(share, "Share"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyAlbumAdapter.this.context, "Could not share the image.", Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.action_delete) {
                final Dialog dia = new Dialog(MyAlbumAdapter.this.context, R.style.NewDialog);
                dia.setContentView(R.layout.dialog_permission_alert);
                dia.setCanceledOnTouchOutside(false);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window's
                // width and wraps its content's height.
                dia.getWindow().setLayout(-1, -2);
                ((ImageView) dia.findViewById(R.id.convert_image)).setImageResource(R.mipmap.delete);
                TextView msg = (TextView) dia.findViewById(R.id.message_text);
                TextView btn = (TextView) dia.findViewById(R.id.ok_text);
                btn.setAllCaps(true);
                btn.setText("Delete");
                ((ImageView) dia.findViewById(R.id.cancel_image)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                msg.setText("Are you sure you want to delete ? " + MyAlbumAdapter.this.items.get(deleteIndex).name + " ?");
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dia.dismiss();
                        // The item leaves the list only once its file is deleted.
                        if (MyAlbumAdapter.deleteImage(MyAlbumAdapter.this.items.get(deleteIndex).path, MyAlbumAdapter.this.context).booleanValue()) {
                            // notifyItemRemoved does not rebind the rows after this one, so their
                            // bound indices shift; this is why clicks read positions from the
                            // holder.
                            MyAlbumAdapter.this.items.remove(deleteIndex);
                            MyAlbumAdapter.this.notifyItemRemoved(deleteIndex);
                            if (MyAlbumAdapter.this.items.isEmpty()) {
                                // The album's empty view shows once the last
                                // image is gone.
                                MyAlbumActivity.emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                dia.show();
            }
            // Returns false, so the menu click is reported as not consumed.
            return false;
        }
    }

    private void loadInterstitialAd() {
        // Skips the request while a load is pending or an ad is already loaded, so one ad object
        // never has two loads running at once.
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
        }
    }

    private void openPreview() {
        Intent intent = new Intent(this.context, ImagePreviewActivity.class);
        intent.putExtra("pos", this.position);
        this.context.startActivity(intent);
    }

    private void showAdOrPreview() {
        // With no loaded ad the preview opens at once. Otherwise the ad's onAdClosed opens it
        // after the ad is dismissed.
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            openPreview();
        } else {
            this.interstitialAd.show();
        }
    }
}
