/*
 * Asks the system to index a file that was just written or removed, so media apps pick up the
 * change.
 */
package com.welbevex.naturedualphoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

public class MediaScanner {

    static class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }

        ScanCompletedListener() {
        }
    }

    public static void scanMedia(String path, Context context) {
        // From API 14 on, the path is scanned directly with a completion listener that does
        // nothing. Older versions get a media-mounted broadcast carrying the file URI.
        if (Build.VERSION.SDK_INT >= 14) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new ScanCompletedListener());
        } else {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + path)));
        }
    }
}
