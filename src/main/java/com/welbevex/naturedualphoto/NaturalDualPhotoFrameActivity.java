/*
 * Lets the user place two picked photos inside two masked regions over a chosen frame, add image
 * and text stickers, and save the result as a PNG. PicImage opens a multi-image selector, and
 * onActivityResult decodes the picks into the two static bitmaps and puts a DraggablePhotoView
 * into each MaskFrameLayout. Touching a photo records which one is selected in selectedPhotoIndex,
 * so a tap in the effect strip rebuilds only that photo through applyEffectAndRender. Stickers go
 * into stickerLayout, with at most one held in edit mode through currentEditView. The save menu
 * item runs SaveCollageTask, which snapshots mainFrameLayout and then shows the interstitial ad or
 * opens the album.
 */
package com.welbevex.naturedualphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.welbevex.naturedualphoto.util.EffectImageLoader;
import com.welbevex.naturedualphoto.util.StickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class NaturalDualPhotoFrameActivity extends AppCompatActivity {
    /**
     * Full decoded photos from the last successful pick; every effect is applied to these
     * originals, so a new effect replaces the old one rather than stacking on it.
     */
    public static Bitmap firstPhotoBitmap = null;
    public static Bitmap secondPhotoBitmap = null;
    private FrameLayout twoFrameLayout;
    private FrameLayout stickerLayout;
    private MaskFrameLayout maskedFrameLayout1;
    private MaskFrameLayout maskedFrameLayout2;
    private RecyclerView effectRecycler;
    private RecyclerView frameRecycler;
    private RecyclerView stickerRecycler;
    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    private ArrayList<View> stickerViews;
    private StickerView currentEditView;
    private Toolbar toolbar;
    private FrameLayout adContainer;
    private AdView bannerAdView;
    private View photoView1;
    private View photoView2;
    /**
     * Last touch position inside a photo view, in view coordinates; it is also used as the pixel
     * position for the mask hit test.
     */
    int touchX;
    int touchY;
    int photoViewId1;
    int photoViewId2;
    /**
     * Set by DraggablePhotoView.onTouch to 1 or 2 for the last touched photo; while it is still 0,
     * applyEffectAndRender changes nothing.
     */
    int selectedPhotoIndex;
    /**
     * Holds the raw asset names from the effects folder at first, and is then replaced by the
     * filtered list of "effects/"-prefixed thumbnail paths that EffectAdapter gets.
     */
    private String[] effectNames;
    private EffectAdapter effectAdapter;
    private InterstitialAd interstitialAd;
    private Resources resources;
    private FrameLayout mainFrameLayout;
    private FrameLayout inflateLayout;
    /**
     * Each array holds one mask, and onCreate only reads index 0.
     */
    private int[] mask1Ids = {R.drawable.mask1};
    private int[] mask2Ids = {R.drawable.mask2};
    /**
     * Indexed directly by the position clicked in the sticker strip, so it needs an entry for
     * every item StickerAdapter shows.
     */
    public int[] stickerResIds = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13,
            R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20,
            R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25};
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    Bitmap cachedBitmap = null;
    /**
     * Starts at the name that applyEffectAndRender treats as "no overlay", so the default renders
     * the plain photo.
     */
    private String currentEffectName = "thumb_effect_00001";

    /**
     * Runs from a Runnable posted in onCreate, after adContainer has been found, so buildAdSize
     * can read the container's width.
     */
    private void loadBannerAd() {
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.BannerAd));
        // Clearing the container first keeps only the newest banner if this runs more than once.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        AdSize adSize = buildAdSize();
        bannerAdView.setAdSize(adSize);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Each call lists the effects folder again, keeps only thumbnail entries and, on the next
     * global layout of the strip, builds a new EffectAdapter and attaches the click handler. If
     * listing fails, effectNames stays as it was and, when that is null, nothing is built.
     */
    private void loadEffects() {
        try {
            this.effectNames = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.effectNames != null) {
            try {
                List<String> effectPaths = new ArrayList<>();
                for (String name : this.effectNames) {
                    // For example, "thumb_effect_00002.jpg" is kept as
                    // "effects/thumb_effect_00002.jpg", and names without "thumb_" are dropped.
                    if (name.contains("thumb_")) {
                        try {
                            effectPaths.add("effects/" + name);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }
                }
                this.effectNames = effectPaths.toArray(new String[effectPaths.size()]);
                // The adapter needs the recycler's laid-out height
                NaturalDualPhotoFrameActivity.this.effectRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the adapter is built
                        // once for each loadEffects call and not on every later layout.
                        int sdkVersion = Build.VERSION.SDK_INT;
                        try {
                            if (sdkVersion < 16) {
                                NaturalDualPhotoFrameActivity.this.effectRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                NaturalDualPhotoFrameActivity.this.effectRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                        // The height passed here is the strip's laid-out height, which is why this
                        // waits for a layout pass.
                        NaturalDualPhotoFrameActivity.this.effectAdapter = new EffectAdapter(NaturalDualPhotoFrameActivity.this.effectNames, NaturalDualPhotoFrameActivity.this, NaturalDualPhotoFrameActivity.this.effectRecycler.getHeight());
                        NaturalDualPhotoFrameActivity.this.effectRecycler.setAdapter(NaturalDualPhotoFrameActivity.this.effectAdapter);
                        // The click handler has to be set after the new adapter exists, because
                        // setEffectClickListener dereferences effectAdapter.
                        NaturalDualPhotoFrameActivity.this.setEffectClickListener();
                    }
                });
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the interstitial is loaded, the album opens later from its onAdClosed listener; otherwise
     * the album opens at once.
     */
    private void showInterstitialOrAlbum() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            openAlbum();
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * Wraps a bitmap in a StickerView that fills stickerLayout, records it in stickerViews and
     * makes it the one sticker in edit mode. The callbacks keep stickerViews and stickerLayout in
     * step on delete and move a sticker to the end of the list when it is brought to front.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                try {
                    // The list entry and the child view are removed together, so stickerViews
                    // keeps matching the stickers on screen.
                    NaturalDualPhotoFrameActivity.this.stickerViews.remove(stickerView);
                    NaturalDualPhotoFrameActivity.this.stickerLayout.removeView(stickerView);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Turns off edit mode on the previous sticker before marking the selected one, so only
            // one shows its edit state.
            @Override
            public void onSelect(StickerView selectedView) {
                try {
                    NaturalDualPhotoFrameActivity.this.currentEditView.setInEdit(false);
                    NaturalDualPhotoFrameActivity.this.currentEditView = selectedView;
                    NaturalDualPhotoFrameActivity.this.currentEditView.setInEdit(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the order of stickerViews changes here: for a list [a, b, c], bringing a to
            // front gives [b, c, a], and a view that is already last is left alone.
            @Override
            public void onBringToFront(StickerView movedView) {
                int position = NaturalDualPhotoFrameActivity.this.stickerViews.indexOf(movedView);
                if (position != NaturalDualPhotoFrameActivity.this.stickerViews.size() - 1) {
                    try {
                        NaturalDualPhotoFrameActivity.this.stickerViews.add(NaturalDualPhotoFrameActivity.this.stickerViews.remove(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // -1 is MATCH_PARENT for both width and height, so each sticker view covers the whole
        // sticker layer.
        this.stickerLayout.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        this.stickerViews.add(stickerView);
        setActiveEditView(stickerView);
    }

    /**
     * Expects a non-null view: the old active sticker leaves edit mode and the new one enters it.
     */
    private void setActiveEditView(StickerView newActiveView) {
        if (this.currentEditView != null) {
            try {
                this.currentEditView.setInEdit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.currentEditView = newActiveView;
        this.currentEditView.setInEdit(true);
    }

    /**
     * Requests an ad only when none is loading or loaded, so calls that repeat do not start a
     * second request.
     */
    private void loadInterstitialAd() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void openAlbum() {
        startActivity(new Intent(this, MyAlbumActivity.class));
    }

    /**
     * Tapping a thumbnail stores its name and re-renders only the currently selected photo; names
     * without "thumb_effect_" are ignored.
     */
    private void setEffectClickListener() {
        this.effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onEffectClicked(View view, String effectName) {
                if (effectName.contains("thumb_effect_")) {
                    try {
                        NaturalDualPhotoFrameActivity.this.currentEffectName = effectName;
                        NaturalDualPhotoFrameActivity.this.applyEffectAndRender();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Converts the available width from pixels to dp for an adaptive anchored banner. For example,
     * 1080 px at density 2.625 gives 411 dp after truncation. If the container has not been laid
     * out yet and reports 0, the full screen width is used.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = (float) this.adContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) outMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Rebuilds the selected photo view from the untouched static bitmap, with a screen-blend
     * overlay unless the default effect is chosen. A fresh DraggablePhotoView replaces the old
     * one, so any drag, zoom or rotation on that photo resets to its starting state.
     */
    private void applyEffectAndRender() {
        try {
            boolean effectApplied = false;
            GPUImageFilterGroup filters = new GPUImageFilterGroup();
            // Any effect other than the default gets an overlay bitmap: the name drops "thumb_"
            // and its "jpg" becomes "png", so "effects/thumb_effect_00002.jpg" loads
            // "effects/effect_00002.png".
            if (!this.currentEffectName.contains("thumb_effect_00001")) {
                try {
                    effectApplied = true;
                    GPUImageTwoInputFilter addedFilter = new GPUImageScreenBlendFilter();
                    addedFilter.setBitmap(EffectImageLoader.load(this, new int[]{512, 512}, this.currentEffectName.replace("thumb_", "").replace("jpg", "png")));
                    filters.addFilter(addedFilter);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
            // When the filtered render throws one of the caught errors, control drops to the plain
            // render below, so the photo is still replaced, just without the overlay.
            if (effectApplied) {
                try {
                    GPUImage gpuImage = new GPUImage(this);
                    // Only the photo picked by the last touch is rebuilt; the other mask keeps its
                    // current view and transform.
                    if (this.selectedPhotoIndex == 1) {
                        gpuImage.setImage(firstPhotoBitmap);
                        gpuImage.setFilter(filters);
                        this.photoView1 = new DraggablePhotoView(this, BitmapUtils.scaleBitmap(gpuImage.getBitmapWithFilterApplied(), 600, true));
                        // The new view gets a new id, and the matching photoViewId field is
                        // updated with it, because onTouch uses these fields to tell the two
                        // photos apart.
                        if (Build.VERSION.SDK_INT >= 17) {
                            this.photoViewId1 = View.generateViewId();
                            this.photoView1.setId(this.photoViewId1);
                        } else {
                            this.photoView1.setId(1);
                            this.photoViewId1 = 1;
                        }
                        this.maskedFrameLayout1.removeAllViews();
                        this.maskedFrameLayout1.addView(this.photoView1);
                        // A successful filtered render returns here so the unfiltered path below
                        // does not overwrite it.
                        return;
                    } else if (this.selectedPhotoIndex == 2) {
                        gpuImage.setImage(secondPhotoBitmap);
                        gpuImage.setFilter(filters);
                        this.photoView2 = new DraggablePhotoView(this, BitmapUtils.scaleBitmap(gpuImage.getBitmapWithFilterApplied(), 600, true));
                        if (Build.VERSION.SDK_INT >= 17) {
                            this.photoViewId2 = View.generateViewId();
                            this.photoView2.setId(this.photoViewId2);
                        } else {
                            this.photoView2.setId(2);
                            this.photoViewId2 = 2;
                        }
                        this.maskedFrameLayout2.removeAllViews();
                        this.maskedFrameLayout2.addView(this.photoView2);
                        return;
                    } else {
                        return;
                    }
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e3) {
                    e3.printStackTrace();
                } catch (ActivityNotFoundException e4) {
                    e4.printStackTrace();
                } catch (Resources.NotFoundException e5) {
                    e5.printStackTrace();
                } catch (NullPointerException e6) {
                    e6.printStackTrace();
                } catch (StackOverflowError e7) {
                    e7.printStackTrace();
                }
            }
            // Fall back to the photo without a filter
            GPUImage gpuImage = new GPUImage(this);
            // Reached for the default effect or after a failed filtered render;
            // getBitmapWithFilterApplied runs with no filter set on the GPUImage.
            if (this.selectedPhotoIndex == 1) {
                gpuImage.setImage(firstPhotoBitmap);
                this.photoView1 = new DraggablePhotoView(this, BitmapUtils.scaleBitmap(gpuImage.getBitmapWithFilterApplied(), 600, true));
                if (Build.VERSION.SDK_INT >= 17) {
                    this.photoViewId1 = View.generateViewId();
                    this.photoView1.setId(this.photoViewId1);
                } else {
                    this.photoView1.setId(1);
                    this.photoViewId1 = 1;
                }
                this.maskedFrameLayout1.removeAllViews();
                this.maskedFrameLayout1.addView(this.photoView1);
            } else if (this.selectedPhotoIndex == 2) {
                gpuImage.setImage(secondPhotoBitmap);
                this.photoView2 = new DraggablePhotoView(this, BitmapUtils.scaleBitmap(gpuImage.getBitmapWithFilterApplied(), 600, true));
                if (Build.VERSION.SDK_INT >= 17) {
                    this.photoViewId2 = View.generateViewId();
                    this.photoView2.setId(this.photoViewId2);
                } else {
                    this.photoView2.setId(2);
                    this.photoViewId2 = 2;
                }
                this.maskedFrameLayout2.removeAllViews();
                this.maskedFrameLayout2.addView(this.photoView2);
            }
        } catch (Exception e8) {
        }
    }

    /**
     * Toggles the effect strip and then reloads the effect list on every call, even when the strip
     * is being hidden.
     */
    public void Effect(View view) {
        // Opening one strip hides the other two, so at most
        // one strip is shown.
        if (this.effectRecycler.getVisibility() == View.VISIBLE) {
            this.effectRecycler.setVisibility(View.GONE);
        } else {
            this.effectRecycler.setVisibility(View.VISIBLE);
            this.frameRecycler.setVisibility(View.GONE);
            this.stickerRecycler.setVisibility(View.GONE);
        }
        loadEffects();
    }

    /**
     * Same show-one-strip rule as for effects, but the frame adapter is built once in onCreate, so
     * nothing is reloaded here.
     */
    public void Frame(View view) {
        if (this.frameRecycler.getVisibility() == View.VISIBLE) {
            this.frameRecycler.setVisibility(View.GONE);
        } else {
            this.frameRecycler.setVisibility(View.VISIBLE);
            this.effectRecycler.setVisibility(View.GONE);
            this.stickerRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three strips and opens the image selector, limited to two images and with the
     * camera option off.
     */
    public void PicImage(View view) {
        this.effectRecycler.setVisibility(View.GONE);
        this.frameRecycler.setVisibility(View.GONE);
        this.stickerRecycler.setVisibility(View.GONE);
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 2);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", false);
        // A previous selection is dropped, so the selector is handed a null list instead of the
        // old paths.
        if (this.selectedImagePaths != null && this.selectedImagePaths.size() != 0) {
            this.selectedImagePaths = null;
        }
        intent.putStringArrayListExtra("selector_initial_selected_list", this.selectedImagePaths);
        // The result comes back in onActivityResult under the same request code.
        startActivityForResult(intent, 732);
    }

    /**
     * Toggles the sticker strip; opening it hides the frame and effect strips.
     */
    public void Sticker(View view) {
        if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
            this.stickerRecycler.setVisibility(View.GONE);
        } else {
            this.stickerRecycler.setVisibility(View.VISIBLE);
            this.frameRecycler.setVisibility(View.GONE);
            this.effectRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Only the effect strip is hidden before the text dialog opens; the frame and sticker strips
     * keep their state.
     */
    public void Text(View view) {
        this.effectRecycler.setVisibility(View.GONE);
        new TextStickerDialog(this).show();
    }

    /**
     * Captures the layout's drawing cache as a bitmap and writes it as a PNG to fileName, creating
     * the save folder first. SaveCollageTask calls it from doInBackground, so it runs on the
     * task's worker thread. The cache is destroyed and the captured bitmap recycled before
     * returning.
     */
    public Bitmap saveLayoutToFile(FrameLayout snapLayout, String fileName) {
        snapLayout.setDrawingCacheEnabled(true);
        snapLayout.buildDrawingCache();
        this.cachedBitmap = snapLayout.getDrawingCache();
        try {
            // The folder is created from StartActivity.saveFolderPath, so fileName must point
            // inside that folder for the write to find its parent directory.
            new File(StartActivity.saveFolderPath + File.separator).mkdirs();
            OutputStream fos = new FileOutputStream(fileName);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                this.cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves no partial PNG, so SaveCollageTask sees that nothing was saved.
            new File(fileName).delete();
        } finally {
            // The drawing cache is destroyed whether the write succeeded or failed.
            snapLayout.destroyDrawingCache();
        }
        snapLayout.setDrawingCacheEnabled(false);
        this.cachedBitmap.recycle();
        System.gc();
        return this.cachedBitmap;
    }

    /**
     * Loads the picked photos into both masks. Ids are assigned before the views are added, so
     * onTouch can match them to photoViewId1 and photoViewId2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // 732 must match the request code in PicImage. Only RESULT_OK counts, so a cancelled selector,
        // like one closed with no photo ticked, changes nothing.
        if (requestCode == 732 && resultCode == RESULT_OK && !returnedIntent.getStringArrayListExtra("selector_results").isEmpty()) {
            // The selector returns up to two paths; index 0 goes to the first mask and the last
            // index to the second.
            this.selectedImagePaths = returnedIntent.getStringArrayListExtra("selector_results");
            try {
                // The second mask takes the last path, so a single picked photo fills both masks.
                // An exception here is only logged, and the static bitmaps keep their earlier
                // values.
                firstPhotoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(this.selectedImagePaths.get(0))));
                secondPhotoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(this.selectedImagePaths.get(this.selectedImagePaths.size() - 1))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both views are rebuilt from the static bitmaps, so a new pick resets both photos'
            // position, scale and rotation.
            this.photoView1 = new DraggablePhotoView(this, BitmapUtils.scaleBitmap(firstPhotoBitmap, 600, true));
            this.photoView2 = new DraggablePhotoView(this, BitmapUtils.scaleBitmap(secondPhotoBitmap, 600, true));
            if (Build.VERSION.SDK_INT >= 17) {
                this.photoViewId1 = View.generateViewId();
                this.photoView1.setId(this.photoViewId1);
                this.photoViewId2 = View.generateViewId();
                this.photoView2.setId(this.photoViewId2);
            } else {
                this.photoView1.setId(1);
                this.photoViewId1 = 1;
                this.photoView2.setId(2);
                this.photoViewId2 = 2;
            }
            // Each mask holds only one photo view, so its old children are cleared before the new
            // one is added.
            this.maskedFrameLayout1.removeAllViews();
            this.maskedFrameLayout1.addView(this.photoView1);
            this.maskedFrameLayout2.removeAllViews();
            this.maskedFrameLayout2.addView(this.photoView2);
        }
    }

    /**
     * Builds the editor: toolbar, the two-mask layout inside inflateLayout, the frame and sticker
     * strips, and the ads. The adContainer lookup comes before the posted banner load that reads
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dualphotoframeactivity);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) this.toolbar.findViewById(R.id.toolbar_title)).setText("Natural Photo Frame");
        setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        this.stickerViews = new ArrayList<>();
        this.frameRecycler = (RecyclerView) findViewById(R.id.rvFrame);
        this.stickerRecycler = (RecyclerView) findViewById(R.id.rvsticker);
        this.effectRecycler = (RecyclerView) findViewById(R.id.rvselecteffect);
        // 0 is LinearLayoutManager.HORIZONTAL, so each strip scrolls sideways.
        this.effectRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.inflateLayout = (FrameLayout) findViewById(R.id.Inflatelayout);
        this.stickerLayout = (FrameLayout) findViewById(R.id.flSticker);
        this.mainFrameLayout = (FrameLayout) findViewById(R.id.mainframelayout);
        // Inflated with mainFrameLayout for its layout params but not attached to it; it is added
        // to inflateLayout on the next line.
        View view = getLayoutInflater().inflate(R.layout.frameinflate_twomask, this.mainFrameLayout, false);
        this.inflateLayout.addView(view);
        this.maskedFrameLayout1 = (MaskFrameLayout) view.findViewById(R.id.maskedframelayout1);
        this.maskedFrameLayout2 = (MaskFrameLayout) view.findViewById(R.id.maskedframelayout2);
        this.twoFrameLayout = (FrameLayout) view.findViewById(R.id.two_framelayout);
        this.resources = getResources();
        // The collage area is as wide as the screen and twice that width divided by 3.3 in height;
        // for a 1080 px screen, 2160 / 3.3 = 654.5, which rounds to 655 px.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.mainFrameLayout.getLayoutParams();
        param.width = getWindowManager().getDefaultDisplay().getWidth();
        double doubledWidth = getWindowManager().getDefaultDisplay().getWidth() * 2;
        param.height = (int) Math.round(doubledWidth / 3.3d);
        this.mainFrameLayout.setLayoutParams(param);
        this.maskedFrameLayout1.setmDrawableMask(new BitmapDrawable(this.resources, BitmapFactory.decodeResource(this.resources, this.mask1Ids[0])));
        this.maskedFrameLayout2.setmDrawableMask(new BitmapDrawable(this.resources, BitmapFactory.decodeResource(this.resources, this.mask2Ids[0])));
        // BitmapUtils.selectedFrame is static, so the last chosen frame is restored when the
        // activity opens again in the same process.
        this.twoFrameLayout.setBackgroundDrawable(new BitmapDrawable(this.resources, BitmapFactory.decodeResource(this.resources, BitmapUtils.frameDrawables[BitmapUtils.selectedFrame])));
        this.maskedFrameLayout1.removeAllViews();
        this.maskedFrameLayout2.removeAllViews();
        this.frameRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.frameAdapter = new FrameAdapter(this);
        this.frameRecycler.setAdapter(this.frameAdapter);
        // A frame tap updates the adapter's highlight, the shared selectedFrame index and the
        // background of the two-mask layout together.
        ItemClickSupport.attach(this.frameRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                NaturalDualPhotoFrameActivity.this.frameAdapter.setSelectedPosition(position);
                BitmapUtils.selectedFrame = position;
                NaturalDualPhotoFrameActivity.this.twoFrameLayout.setBackgroundDrawable(new BitmapDrawable(NaturalDualPhotoFrameActivity.this.resources, BitmapFactory.decodeResource(NaturalDualPhotoFrameActivity.this.resources, BitmapUtils.frameDrawables[BitmapUtils.selectedFrame])));
            }
        });
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.stickerAdapter = new StickerAdapter(this);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        // A sticker tap loads the matching drawable through Glide and adds it as a sticker once it
        // is ready.
        ItemClickSupport.attach(this.stickerRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // The tapped position indexes stickerResIds; the placeholder is set in the request
                // options, but submit() gives the request no view to show it in.
                RequestBuilder stickerRequest = Glide.with(NaturalDualPhotoFrameActivity.this).load(NaturalDualPhotoFrameActivity.this.stickerResIds[position]).apply(new RequestOptions().placeholder(R.drawable.blendeditor_loadingsticker));
                stickerRequest.listener(new RequestListener() {
                    public void onStickerLoaded(Drawable resource) {
                        try {
                            // If the loaded drawable is not a BitmapDrawable, the cast throws and
                            // the user sees the "Image not found" toast instead of a sticker.
                            Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
                            if (bmp != null) {
                                NaturalDualPhotoFrameActivity.this.addStickerView(bmp);
                            }
                        } catch (Exception e) {
                            Toast.makeText(NaturalDualPhotoFrameActivity.this.getApplicationContext(), "Image not found", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling; no
                        // toast is shown for a failed load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        NaturalDualPhotoFrameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onStickerLoaded((Drawable) resource);
                            }
                        });
                        return false;
                    }
                });
                // submit() starts the load without binding it to an ImageView; the listener above
                // is the only consumer of the result.
                stickerRequest.submit();
            }
        });
        // The interstitial is created once here; closing it opens the album, which is how the
        // post-save path reaches the album when an ad was shown.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                NaturalDualPhotoFrameActivity.this.openAlbum();
            }
        });
        // Starts the first ad request now so an ad can be ready by the time a save finishes.
        loadInterstitialAd();
        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting defers the banner load to a later run on the UI thread, usually after layout, so
        // buildAdSize can read the container's real width.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                NaturalDualPhotoFrameActivity.this.loadBannerAd();
            }
        });
    }

    /**
     * Inflates the menu that holds the save item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * The banner is created only after the posted Runnable runs, so each lifecycle call checks it
     * for null first.
     */
    @Override
    public void onDestroy() {
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Home goes back; save hands off to SaveCollageTask.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.item_save) {
            // Turning off edit mode first keeps the active sticker out of edit mode when the
            // layout is captured.
            if (this.currentEditView != null) {
                this.currentEditView.setInEdit(false);
            }
            // The string argument is never read by doInBackground.
            new SaveCollageTask().execute(new String[]{""});
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the banner along with the activity; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (this.bannerAdView != null) {
            this.bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.bannerAdView != null) {
            this.bannerAdView.resume();
        }
    }

    /**
     * Draws one photo bitmap centred on a movable point, with a scale and a rotation, and updates
     * them from touch gestures. It only accepts touches that land on an opaque pixel of its own
     * mask.
     */
    public class DraggablePhotoView extends View implements View.OnTouchListener {
        public MultiTouchTracker touchTracker = new MultiTouchTracker(2);
        Paint paint;
        private final Bitmap bitmap;
        private final int bitmapHeight;
        private final int bitmapWidth;
        private Matrix transformMatrix = new Matrix();
        private Vector2D position = new Vector2D();
        private float scale = 1.0f;
        private float rotation = 0.0f;
        /**
         * False until the first draw, when the view size is known and the photo is moved to the
         * view centre.
         */
        private boolean centered = false;

        /**
         * The Paint settings smooth the bitmap when it is drawn scaled or rotated.
         */
        public DraggablePhotoView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            setOnTouchListener(this);
            this.paint = new Paint();
            this.paint.setFilterBitmap(true);
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);
        }

        /**
         * For example, π / 2 radians gives 90 degrees.
         */
        private float toDegrees(float radians) {
            return (float) ((180.0d * radians) / Math.PI);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!this.centered) {
                this.position.setXY(getWidth() / 2, getHeight() / 2);
                this.centered = true;
            }
            // The matrix is rebuilt from scratch on each draw: the bitmap centre is moved to the
            // origin, rotated, scaled, then moved to position. A 600 × 400 bitmap in an 800 × 500
            // view at scale 1 and rotation 0 lands at x 100–700, y 50–450.
            this.transformMatrix.reset();
            this.transformMatrix.postTranslate(((float) (-this.bitmapWidth)) / 2.0f, ((float) (-this.bitmapHeight)) / 2.0f);
            this.transformMatrix.postRotate(toDegrees(this.rotation));
            this.transformMatrix.postScale(this.scale, this.scale);
            this.transformMatrix.postTranslate(this.position.getX(), this.position.getY());
            canvas.drawBitmap(this.bitmap, this.transformMatrix, this.paint);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only plain ACTION_UP and ACTION_MOVE change the frame's alpha; other actions leave
            // it as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The frame layer is half transparent
                    // while a finger moves and opaque again on release.
                    NaturalDualPhotoFrameActivity.this.twoFrameLayout.setAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    NaturalDualPhotoFrameActivity.this.twoFrameLayout.setAlpha(0.5f);
                    break;
            }
            // Touching a photo takes any sticker out of edit mode and hides the effect strip.
            if (NaturalDualPhotoFrameActivity.this.currentEditView != null) {
                NaturalDualPhotoFrameActivity.this.currentEditView.setInEdit(false);
            }
            NaturalDualPhotoFrameActivity.this.effectRecycler.setVisibility(View.GONE);
            // The view id decides which mask bitmap is tested and which photo becomes selected for
            // effects.
            int viewId = v.getId();
            // Touches outside the view or on transparent parts of the mask are ignored
            if (viewId == NaturalDualPhotoFrameActivity.this.photoViewId2) {
                NaturalDualPhotoFrameActivity.this.selectedPhotoIndex = 2;
                NaturalDualPhotoFrameActivity.this.touchX = (int) event.getX();
                NaturalDualPhotoFrameActivity.this.touchY = (int) event.getY();
                if (NaturalDualPhotoFrameActivity.this.touchX <= 0 || NaturalDualPhotoFrameActivity.this.touchY <= 0 || NaturalDualPhotoFrameActivity.this.touchX >= v.getWidth() || NaturalDualPhotoFrameActivity.this.touchY >= v.getHeight() || NaturalDualPhotoFrameActivity.this.maskedFrameLayout2.getMaskBitmap().getPixel(NaturalDualPhotoFrameActivity.this.touchX, NaturalDualPhotoFrameActivity.this.touchY) == 0) {
                    return false;
                }
            }
            // The index is set before the hit test, so a touch on a transparent part still changes
            // which photo the next effect applies to.
            if (viewId == NaturalDualPhotoFrameActivity.this.photoViewId1) {
                NaturalDualPhotoFrameActivity.this.selectedPhotoIndex = 1;
                NaturalDualPhotoFrameActivity.this.touchX = (int) event.getX();
                NaturalDualPhotoFrameActivity.this.touchY = (int) event.getY();
                if (NaturalDualPhotoFrameActivity.this.touchX <= 0 || NaturalDualPhotoFrameActivity.this.touchY <= 0 || NaturalDualPhotoFrameActivity.this.touchX >= v.getWidth() || NaturalDualPhotoFrameActivity.this.touchY >= v.getHeight() || NaturalDualPhotoFrameActivity.this.maskedFrameLayout1.getMaskBitmap().getPixel(NaturalDualPhotoFrameActivity.this.touchX, NaturalDualPhotoFrameActivity.this.touchY) == 0) {
                    return false;
                }
            }
            // Only events that pass the bounds and mask checks reach the tracker.
            try {
                this.touchTracker.onTouchEvent(event);
                // With one pointer the photo moves by that pointer's offset; with two it scales
                // and rotates.
                if (this.touchTracker.getActivePointerCount() == 1) {
                    this.position.add(this.touchTracker.getPointerOffset(0));
                } else if (this.touchTracker.getActivePointerCount() == 2) {
                    Vector2D startDelta = this.touchTracker.getStartDelta(0, 1);
                    Vector2D delta = this.touchTracker.getDelta(0, 1);
                    float startDistance = startDelta.length();
                    float distance = delta.length();
                    if (distance != 0.0f) {
                        // The scale is multiplied by the ratio of the two lengths; for example,
                        // 100 and 200 give a factor of 0.5. A zero second length leaves the scale
                        // unchanged.
                        this.scale *= startDistance / distance;
                    }
                    // The rotation changes by the angle between the two vectors, and onDraw
                    // converts it to degrees.
                    this.rotation -= Vector2D.angleBetween(startDelta, delta);
                }
                invalidate();
            } catch (Throwable th) {
            }
            return true;
        }
    }

    /**
     * Dialog for writing styled text; OK renders the text area to a bitmap and adds it to the
     * collage as a normal sticker.
     */
    public class TextStickerDialog extends Dialog implements View.OnClickListener {
        public TextView cancelButton;
        public EditText textEdit;
        public TextView okButton;
        public Typeface typeface;
        private ImageView alignCenterButton;
        private ImageView alignLeftButton;
        private ImageView alignRightButton;
        private ImageView boldButton;
        private ImageView boldItalicButton;
        private ImageView colorButton;
        private ImageView italicButton;
        private RelativeLayout imageLayout;
        private ImageView normalButton;
        private Spinner fontSpinner;

        /**
         * Lists the font files from the fonts array, showing each name in its own typeface.
         */
        class FontSpinnerAdapter extends BaseAdapter {
            TextView fontNameView;
            Context context;
            List<String> fontFiles;

            public FontSpinnerAdapter(Context context, List<String> fontFiles) {
                this.context = context;
                this.fontFiles = fontFiles;
            }

            @Override
            public int getCount() {
                return this.fontFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return this.fontFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return (long) position;
            }

            /**
             * Reuses convertView when given one and only refreshes the label and typeface.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.spinneritem, parent, false);
                }
                this.fontNameView = (TextView) convertView.findViewById(R.id.txttype);
                // The label drops the first character and the last four, so "xSample.ttf" is shown
                // as "Sample".
                this.fontNameView.setText(this.fontFiles.get(position).substring(1, this.fontFiles.get(position).length() - 4));
                this.fontNameView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontFiles.get(position)));
                return convertView;
            }
        }

        /**
         * Views are looked up in onCreate, so the fields are null until the dialog is shown.
         */
        public TextStickerDialog(Activity owner) {
            super(owner);
        }

        /**
         * Opens a color wheel starting at white; only the ok button applies the chosen color to
         * the text, and live selection changes nothing.
         */
        private void showColorPicker() {
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(NaturalDualPhotoFrameActivity.this);
            builder.setTitle("Choose color");
            builder.initialColor(Color.WHITE);
            builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
            // Sets how dense the color wheel's swatches are.
            builder.density(12);
            builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                }
            });
            builder.setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    TextStickerDialog.this.textEdit.setTextColor(selectedColor);
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.build().show();
        }

        /**
         * Alignment and style buttons change the text field; OK turns the text into a sticker, and
         * cancel closes without adding anything.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.acenter:
                    this.textEdit.setGravity(Gravity.CENTER);
                    return;
                case R.id.alignleft:
                    this.textEdit.setGravity(Gravity.LEFT);
                    return;
                case R.id.aright:
                    this.textEdit.setGravity(Gravity.RIGHT);
                    return;
                case R.id.imgtextcolor:
                    showColorPicker();
                    return;
                case R.id.llcancelbutton:
                    dismiss();
                    return;
                case R.id.llokbutton:
                    // Empty text keeps the dialog open and only shows a toast.
                    if (this.textEdit.getText().toString().equals("")) {
                        Toast.makeText(NaturalDualPhotoFrameActivity.this.getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The cursor is hidden before drawing so it does not appear in the sticker
                    // bitmap.
                    this.textEdit.setCursorVisible(false);
                    // The bitmap matches the text area's current size, and ARGB_8888 keeps the
                    // empty background transparent.
                    Bitmap textbitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    this.imageLayout.draw(new Canvas(textbitmap));
                    NaturalDualPhotoFrameActivity.this.addStickerView(textbitmap);
                    dismiss();
                    return;
                // Style buttons reuse the typeface last chosen in the font spinner.
                case R.id.textstypebold:
                    this.textEdit.setTypeface(this.typeface, Typeface.BOLD);
                    return;
                case R.id.textstypebolditalik:
                    this.textEdit.setTypeface(this.typeface, Typeface.BOLD_ITALIC);
                    return;
                case R.id.textstypeitalik:
                    this.textEdit.setTypeface(this.typeface, Typeface.ITALIC);
                    return;
                case R.id.textstypenormal:
                    this.textEdit.setTypeface(this.typeface, Typeface.NORMAL);
                    return;
                default:
                    return;
            }
        }

        /**
         * Builds the dialog and wires every button to onClick, then sets up the font spinner and
         * the size seek bar.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.popupdialogtext);
            // The same list feeds the spinner adapter and the selection listener, so their
            // positions match.
            final List<String> fontFiles = Arrays.asList(NaturalDualPhotoFrameActivity.this.getResources().getStringArray(R.array.fonts));
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.textEdit = (EditText) findViewById(R.id.tatootext);
            this.colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.boldButton = (ImageView) findViewById(R.id.textstypebold);
            this.italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            this.boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            this.normalButton = (ImageView) findViewById(R.id.textstypenormal);
            this.alignLeftButton = (ImageView) findViewById(R.id.alignleft);
            this.alignCenterButton = (ImageView) findViewById(R.id.acenter);
            this.alignRightButton = (ImageView) findViewById(R.id.aright);
            this.fontSpinner = (Spinner) findViewById(R.id.buttonchange);
            this.fontSpinner.setAdapter(new FontSpinnerAdapter(NaturalDualPhotoFrameActivity.this.getApplicationContext(), fontFiles));
            // Picking a font replaces the typeface, which then stays in use for the style buttons.
            this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    TextStickerDialog.this.typeface = Typeface.createFromAsset(NaturalDualPhotoFrameActivity.this.getAssets(), "fonts/" + fontFiles.get(position));
                    TextStickerDialog.this.textEdit.setTypeface(TextStickerDialog.this.typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            this.alignRightButton.setOnClickListener(this);
            this.alignLeftButton.setOnClickListener(this);
            this.alignCenterButton.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);
            DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // The progress is set before the listener is attached, so it does not change the text
            // size until the user moves the bar.
            discreteSeekBar.setProgress(25);
            discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // setTextSize(float) reads the value in scaled pixels (sp), so the bar value
                    // is used directly as the font size.
                    TextStickerDialog.this.textEdit.setTextSize((float) value);
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Saves the collage off the UI thread: the progress dialog shows first, the file is written
     * and scanned, and then the result decides between an error toast and the ad-or-album step.
     */
    private class SaveCollageTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        File savedFile;

        @Override
        protected String doInBackground(String... strings) {
            // A random UUID name keeps each save from overwriting an earlier one.
            String fileName = UUID.randomUUID().toString() + ".png";
            NaturalDualPhotoFrameActivity.this.saveLayoutToFile(NaturalDualPhotoFrameActivity.this.mainFrameLayout, StartActivity.saveFolderPath + File.separator + fileName);
            this.savedFile = new File(StartActivity.saveFolderPath + File.separator + fileName);
            // The media scan lets the new PNG appear in gallery apps; its completion callback does
            // nothing.
            MediaScannerConnection.scanFile(NaturalDualPhotoFrameActivity.this, new String[]{this.savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // The file's existence is the success signal, because saveLayoutToFile logs failures
            // and deletes any partial file instead of throwing.
            return this.savedFile.exists() ? this.savedFile.getPath() : null;
        }

        @Override
        protected void onPostExecute(String savedPath) {
            // This runs on the UI thread after the save. The album opens here, or from the ad
            // listener set in onCreate, once the file is written.
            this.progressDialog.dismiss();
            if (savedPath == null) {
                Toast.makeText(NaturalDualPhotoFrameActivity.this.getApplicationContext(), "Could not save the image.", Toast.LENGTH_LONG).show();
                return;
            }
            NaturalDualPhotoFrameActivity.this.showInterstitialOrAlbum();
        }

        /**
         * The dialog cannot be cancelled, so the user cannot leave or interact while the save
         * runs.
         */
        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(NaturalDualPhotoFrameActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.show();
        }
    }
}
