// Stand-in for the colour picker library (not served by any registry here): a dialog offering the initial colour and
// `density` colours spread round the hue circle; a tap selects one, the positive button hands it on.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener colorSelectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored in this stub; the library's builder uses it to choose how its
     * colour wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[this.density + 1];
        colors[0] = this.initialColor;
        for (int i = 0; i < this.density; i++) {
            colors[i + 1] = Color.HSVToColor(new float[]{360f * i / this.density, 1f, 1f});
        }
        this.selectedColor = this.initialColor;
        // This stub shows a grid of flat swatches, five to a row, where the library shows a colour
        // wheel to pick from.
        final GridLayout grid = new GridLayout(this.context);
        grid.setColumnCount(5);
        // Grey behind the swatches, so a white one shows too; the swatches not selected are faded.
        grid.setBackgroundColor(Color.GRAY);
        int size = (int) (40 * this.context.getResources().getDisplayMetrics().density);
        for (final Integer color : colors) {
            View swatch = new View(this.context);
            swatch.setBackgroundColor(color);
            swatch.setAlpha(color == this.selectedColor ? 1f : 0.4f);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ColorPickerDialogBuilder.this.selectedColor = color;
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        grid.getChildAt(i).setAlpha(grid.getChildAt(i) == view ? 1f : 0.4f);
                    }
                    if (ColorPickerDialogBuilder.this.colorSelectedListener != null) {
                        ColorPickerDialogBuilder.this.colorSelectedListener.onColorSelected(color);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            grid.addView(swatch, params);
        }
        this.builder.setView(grid);
        if (this.positiveListener != null) {
            this.builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ColorPickerDialogBuilder.this.positiveListener.onClick(dialog, ColorPickerDialogBuilder.this.selectedColor, colors);
                }
            });
        }
        return this.builder.create();
    }
}
