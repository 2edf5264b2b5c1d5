/*
 * Opens the system package installer for an APK already on disk, using a view intent with the APK
 * MIME type.
 */
package com.huawei.videocloud.ui.mine.setting.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.elrotec.framework.plugable.Logger;

import java.io.File;

public final class ApkUtils {

    /**
     * 自动安装
     */
    public static void autoInstall(Context context, String apkPath) {

        Logger.i("ApkUtils", "autoInstall start");//NON-NLS

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        // Below API 24 a plain file URI is passed. From 24 up, the file goes through the app's
        // FileProvider with authority packageName + ".FileProvider", and the installer is granted
        // read permission on it.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(new File(apkPath));
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(apkPath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

}
