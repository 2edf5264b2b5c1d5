package com.huawei.videocloud.ui.content.secondary.download.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.util.StorageUtil;
import com.elrotec.framework.plugable.Logger;

import java.io.File;

/**
 * The storage bar under the download lists: which storage downloads go to (the SD card when the
 * "saveStoragePath" setting asks for it and a card is mounted, else the phone), how much of it is
 * used and how much is free. While a card is mounted its root is kept as the "sdPath" setting,
 * under which DownloadInfoTask stores the files. Where the bar leads to the download list
 * ("downloadable") it shows an arrow.
 */
public class StorageView extends LinearLayout {
    private static final String TAG = "StorageView";

    private static final String ANDROID_DATA = "/Android/data/";

    private TextView storageText;

    private ProgressBar storageBar;

    private ImageView arrowView;

    private final BroadcastReceiver sdChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "sd card change: " + (null == intent ? null : intent.getAction()));
            // Each mount, eject or removal updates the text, the bar and the sdPath setting.
            updateStorage(context);
        }
    };

    public StorageView(Context context) {
        super(context);
        init();
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_storage, this, true);
        storageText = (TextView) findViewById(R.id.storage_text);
        storageBar = (ProgressBar) findViewById(R.id.storage_bar);
        arrowView = (ImageView) findViewById(R.id.storage_arrow);
    }

    /**
     * The receiver that updates the bar when a card is mounted, ejected or removed; its owner
     * registers and unregisters it.
     */
    public BroadcastReceiver getSdChangeReceiver() {
        return sdChangeReceiver;
    }

    public void setDownloadable(boolean downloadable) {
        arrowView.setVisibility(downloadable ? View.VISIBLE : View.GONE);
    }

    public void refreshStorage(Context context) {
        updateStorage(context);
    }

    public void updateStorage(Context context) {
        File sdFilesDir = sdCardFilesDir(context);
        if (null != sdFilesDir) {
            String path = sdFilesDir.getAbsolutePath();
            // sdPath is the card root: ".../card/Android/data/pkg/files" becomes ".../card".
            // Without the folder the whole path is kept.
            int dataIndex = path.indexOf(ANDROID_DATA);
            // Written only while a card is mounted. After it is ejected, the last sdPath stays.
            PreferenceHelper.putString("sdPath", dataIndex > 0 ? path.substring(0, dataIndex) : path);
        }
        // The card is used only when it is mounted and the setting asks for it. Otherwise the
        // phone is shown, even if the setting asks for the card.
        boolean onSdCard = null != sdFilesDir && PreferenceHelper.getBoolean("saveStoragePath");
        File root = onSdCard ? sdFilesDir : new File(StorageUtil.rootPath);
        long total = root.getTotalSpace();
        long free = root.getUsableSpace();
        // Clamped at 0 so that a free value above the total never shows as negative use.
        long used = Math.max(0L, total - free);
        storageText.setText(context.getString(onSdCard ? R.string.m_download_storage_sd : R.string.m_download_storage_phone,
                Formatter.formatFileSize(context, used), Formatter.formatFileSize(context, free)));
        // Percent used, e.g. 24 GB used of 32 GB gives 75. A zero total gives 0 instead of
        // dividing by zero.
        storageBar.setProgress(total > 0 ? (int) (used * 100 / total) : 0);
    }

    /**
     * The app's files folder on a mounted SD card, or null.
     */
    private static File sdCardFilesDir(Context context) {
        if (!StorageUtil.hasSdCard(context)) {
            return null;
        }
        // getExternalFilesDirs lists the primary storage first, so index 1 is the first secondary
        // storage, the card.
        return context.getExternalFilesDirs(null)[1];
    }
}
