/*
 * Downloads one file over HTTP or HTTPS on its own thread into the self-update download root as
 * viedoCloud.apk, reporting to a Handler as it goes. run() stores the storage directory in a
 * static field, then downloadFile() prepares the target file, opens the connection through
 * generateConnection() and copies the stream in 1 MB reads. Messages posted: what=0 with an int
 * percent, what=1 with the file's canonical path on completion, what=2 on connection or I/O
 * failure. progressStep holds the next percent threshold across reads.
 */
package com.huawei.videocloud.ui.mine.setting.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.videocloud.ability.http.HttpUtils;
import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask2 extends Thread {
    private String url;

    // handler向Activity传送消息各种状态
    private Handler handler;

    private int progressStep = 1;

    private Context context;

    /**
     * Static, so it is shared by every instance and overwritten by each run().
     */
    private static String storagePath;

    /**
     * 构造函数
     */
    public DownloadTask2(String url, Handler handler, Context context) {
        this.url = url;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        // Set here on the worker thread before downloadFile(), which reads it.
        storagePath = HwSelfUpdateUtility.getInternalDownloadRootPath(context);
        Logger.d("DownLoadTask1", "downapk->STORAGEPATH=" + storagePath);

        downloadFile(url);
    }

    /**
     * 功能: 根据指定path下载文件
     */
    private void downloadFile(String path) {
        File tempFile = new File(storagePath);
        if (!tempFile.mkdirs()) {
            Logger.e("DownLoadTask1", "create dir failed");
        }

        File path1 = null;
        try {
            path1 = new File(tempFile.getCanonicalPath(), "viedoCloud.apk");//NON-NLS
            Logger.d("DownLoadTask1", "downLoadFile->path=path1=");
            // An existing file is deleted and recreated empty; if none exists, FileOutputStream
            // creates it further down.
            if (path1.exists()) {
                // delete temp file
                if (!path1.delete()) {
                    Logger.w("DownLoadTask1", "downLoadFile, onResult,tempFile delete failed");
                }

                if (!path1.createNewFile()) {
                    Logger.w("DownLoadTask1", "downLoadFile, create photo file failed.");
                }
            }
        } catch (IOException e) {
            Logger.e("DownLoadTask1", "createNewFile failed return " + e.getMessage());
            return;
        }

        Logger.d("DownLoadTask1", "download start.");

        InputStream in = null;
        HttpURLConnection connection = null;
        FileOutputStream out = null;
        try {

            connection = generateConnection(path);
            // generateConnection() returns null instead of throwing when the URL or connection
            // cannot be opened, so this check is the only failure signal for that step.
            if (connection == null) {
                handler.sendEmptyMessage(2);

                return;
            }
            in = connection.getInputStream();
            // getContentLength() gives -1 when the server sends no length. fileLength is then
            // negative, so the readLength <= fileLength test never passes, no progress messages go
            // out, and the loop reads to end of stream.
            long fileLength = connection.getContentLength();
            out = new FileOutputStream(path1);
            byte[] bytes = new byte[1 * 1024 * 1024];
            int count;
            long readLength = 0;
            Message message;
            // Bytes per one percent. Example: fileLength 2,000,000 gives 20,000. A first read of
            // 1,048,576 bytes passes threshold 20,000 × 1 and posts (int) 52.4 = 52, yet bumps
            // progressStep only to 2. At most one message is posted per read, with the percent
            // computed from readLength itself.
            float progress = fileLength / 100.0f;
            // read stream
            Logger.d("DownLoadTask1", "downLoadFile->fileLength=" + fileLength);
            while ((count = in.read(bytes)) != -1) {
                out.write(bytes, 0, count);
                readLength += count;
                Logger.d("DownLoadTask1", "downLoadFile->当前下载进度：" + readLength);
                if (readLength >= progressStep * progress && readLength <= fileLength) {
                    progressStep++;

                    message = new Message();
                    message.what = 0;

                    message.obj = (int) ((readLength / (float) fileLength) * 100);
                    handler.sendMessage(message);
                }

                // 长度未知时一直读到流结束
                if (fileLength > 0 && readLength >= fileLength) {
                    Logger.d("DownLoadTask1", "downLoadFile->执行至--readLength >= fileLength");
                    break;
                }
            }//end of while
            out.flush();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
            Logger.d("DownLoadTask1", "downLoadFile->exception:" + e.getMessage());
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e("DownLoadTask1", "downLoadFile->out.close(), exception:" + e.getMessage());
                    return;
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e("DownLoadTask1", "downLoadFile->in.close(), exception:" + e.getMessage());
                    return;
                }
            }

            if (connection != null) {
                connection.disconnect();
            }

            progressStep = 0;
        }

        // Reached only when no exception returned early.
        Message message = new Message();
        message.what = 1;
        message.obj = "";

        try {
            message.obj = path1.getCanonicalPath();
        } catch (IOException e) {
            Logger.e("DownLoadTask1", "downLoadFile exception", e);
        }
        Logger.d("DownLoadTask1", "downLoadFile->success->path=path1=");
        handler.sendMessage(message);
    }

    private static HttpURLConnection generateConnection(String urlPath) {
        URL url = null;
        HttpURLConnection connection = null;
        try {
            url = new URL(urlPath);

            // Only the exact scheme http gets a plain connection; anything else goes through
            // HttpUtils' HTTPS connection.
            if ("http".equals(url.getProtocol().trim())) {
                connection = (HttpURLConnection) url.openConnection();
            } else {
                connection = HttpUtils.getHttpsURLConnection(url);
            }

            // 15-second connect and read timeouts.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

        } catch (IOException e) {
            Logger.e("DownLoadTask1", "generateConnection failed. urlPath is : " + urlPath);
            // The return in the finally block discards this exception, so callers receive the
            // connection as it stood, null when parsing or opening failed.
            throw new RuntimeException(e);
        } finally {
            // 出现任何异常都返回当前连接（可能为null）
            return connection;
        }
    }
}
