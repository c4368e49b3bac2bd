/*
 * Static lists the editor draws from: the frame and sticker drawables, and the two halves of the
 * share text.
 */
package com.welbevex.naturedualphoto;

public class Constants {
    /**
     * The frame strip shows the frames themselves, so a tap's position indexes both arrays.
     */
    public static int[] frames = BitmapUtils.frameDrawables;
    /**
     * In the order of NaturalDualPhotoFrameActivity.stickerResIds.
     */
    public static int[] stickers = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13,
            R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20,
            R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25};
    /**
     * The album's share test expects these two parts joined by one space in the shared text.
     */
    public static String shareTextStart = "Made with";
    public static String shareTextEnd = "Natural Photo Frame";
}
