/*
 * Downloads an update APK into the app's external cache, resuming a partial file with an HTTP
 * Range request, and hands the finished file to the system installer. One shared instance from
 * getInstance holds the OkHttp client, the target directory and file, and the running call.
 * Callers set a listener and call initDownload before startDownload, because the download uses the
 * directory and file set there and reports to the listener without a null check. pauseDownload
 * cancels the call and leaves the partial file, which a later startDownload on the same file
 * resumes from its length.
 */
package io.dcloud.borui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateUtil {
    /**
     * Lazily created shared instance; volatile together with the double check in getInstance makes
     * the first creation happen once across threads.
     */
    private static volatile UpdateUtil instance;
    public UpdateUtil() {
        client.newBuilder().build();
    }
    private OkHttpClient client = new OkHttpClient();
    /**
     * Set by initDownload; startDownload places the target file inside it.
     */
    private File updateDir;
    /**
     * Target file: initDownload sets the default name, and startDownload may replace it with a
     * name taken from the URL.
     */
    private File downloadFile;
    /**
     * The running request, kept so pauseDownload can cancel it.
     */
    private Call call;
    public static UpdateUtil getInstance() {
        if (instance == null) {
            synchronized (UpdateUtil.class) {
                if (instance == null) {
                    instance = new UpdateUtil();
                }
            }
        }
        return instance;
    }
    /**
     * Bytes already on disk when the request was sent; reset to 0 when the server ignores the
     * range.
     */
    private long startPosition;
    /**
     * Returns false if the Update directory can't be made or a leftover updateApk.apk can't be
     * deleted, and true when the default target is absent.
     */
    public boolean initDownload(Activity activity) {
        updateDir = new File(activity.getExternalCacheDir(), "Update");
        if (!updateDir.exists()) {
            boolean mkdir = updateDir.mkdir();
            if (!mkdir) {
                if (listener != null) {
                    listener.error("error");
                }
                return false;
            }
        }
        downloadFile = new File(updateDir, "updateApk.apk");
        if (downloadFile.exists()) {
            return downloadFile.delete();
        }
        return true;
    }
    public void installApk(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The provider authority is the package name, so the app's FileProvider must be
            // declared under that authority and must cover this cache folder.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), downloadFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
        }
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    private DownloadListener listener;
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void startDownload();
        void downloadProgress(long pro);
        void finishDownload(String path);
        void pauseDownload(File file);
        void error(String e);
    }

    /**
     * 获取app版本名
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
    public void startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Takes the file name from the URL when its last dot comes after its last slash: a URL
        // ending in /files/app-v2.apk saves to app-v2.apk in updateDir. Otherwise the name from
        // initDownload stays.
        if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
            String suffix = url.substring(url.lastIndexOf(".")+1);
            if (url.contains("/")) {
                String fileName = url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));
                fileName += "."+suffix;
                downloadFile = new File(updateDir, fileName);
            }
        }
        startPosition = 0L;
        // An existing file of that name counts as a partial download: with 1000 bytes on disk, the
        // request asks for bytes=1000-.
        if (downloadFile.exists()) {
            startPosition = downloadFile.length();
        }
        Request request = new Request.Builder().addHeader("RANGE",  "bytes=" + startPosition + "-").url(url).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and refused connections report NETWORK_ERROR_MESSAGE, which lets the
                // listener tell network trouble apart; any other failure reports an empty message.
                if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                    listener.error(NETWORK_ERROR_MESSAGE);
                } else {
                    listener.error("");
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background callback thread, so listener methods must switch to
                // the main thread before touching views.
                listener.startDownload();
                ResponseBody body = response.body();
                // A non-success status closes the body and reports an empty error without touching
                // the file.
                if (!response.isSuccessful()) {
                    body.close();
                    listener.error("");
                    return;
                }
                // 服务器不支持断点时返回整个文件, 从头写
                if (response.code() != 206) {
                    // Any status other than 206 Partial Content means the whole file is coming, so
                    // writing restarts at offset 0.
                    startPosition = 0L;
                }
                // Length of this response only; adding the offset gives the full size, so 1000
                // bytes on disk plus 3000 sent gives 4000.
                long contentLength = body.contentLength();
                // 计算总长度  已经下载的长度 + 总长度 = 完整文件长度
                final long totalLength = startPosition + contentLength;
                InputStream inputStream = body.byteStream();
                byte[] b = new byte[2 * 1024];
                int len;
                long sum = startPosition;
                Log.e("tag", "onResponse: "+downloadFile);
                // Opened read-write without truncation, so bytes already on disk stay and writing
                // resumes at the seek position.
                RandomAccessFile raf = new RandomAccessFile(downloadFile, "rw");
                try {
                    raf.seek(sum);
                    while ((len = inputStream.read(b, 0, b.length)) != -1) {
                        raf.write(b,0,len);
                        sum += len;
                        // Percent done, from 0 to 100: after 1000 more bytes in the example above,
                        // 2000 * 100 / 4000 gives 50.
                        long progress = sum * 100 / totalLength;
                        listener.downloadProgress(progress);
                        Log.e("tag", "onResponse: downloadprogress");
                    }
                    listener.finishDownload(downloadFile.getAbsolutePath());
                } finally {
                    raf.close();
                    body.close();
                }
            }
        });
    }

    /**
     * Hands the partial file to the listener before cancelling, so it can be kept for a later
     * resume.
     */
    public void pauseDownload() {
        listener.pauseDownload(downloadFile);
        // Cancels only a call that has started; a null call means no download was begun.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Error text passed to the listener for timeouts and refused connections.
     */
    public final static  String NETWORK_ERROR_MESSAGE = "SocketTimeoutExceptionOrConnectException";

    //获取当前文件夹下所有文件的路径
    private List<String> getFilesAllPath(String path) {
        // Returns the absolute paths of the entries directly inside path, or null when listFiles
        // gives null, as it does for a path that is not a directory.
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null){
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (File f : files){
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }
}
