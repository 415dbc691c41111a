package com.bramerel.suit.effecter.utils.multi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.ExecutorHolder;

/**
 * Fetches effect zips, one task per zip URL: an online zip is downloaded, an asset zip (the URL is
 * then its asset path) is copied, each into the tmp path, which is renamed to the zip path and
 * unpacked into the unzip folder. The callbacks come on the main thread.
 */
public class CutMultipleTaskUtil {

    private static CutMultipleTaskUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The running tasks by zip URL, each with the callback it reports to (may be null). */
    private final Map<String, CutTaskCallback> tasks = new HashMap<>();

    public static synchronized CutMultipleTaskUtil getInstance() {
        if (instance == null) {
            instance = new CutMultipleTaskUtil();
        }
        return instance;
    }

    public synchronized boolean isTaskDownloading(String zipUrl) {
        return tasks.containsKey(zipUrl);
    }

    /** Points the running task of zipUrl, if there is one, at callback. */
    public synchronized void configCallback(CutTaskCallback callback, String zipUrl) {
        if (tasks.containsKey(zipUrl)) {
            tasks.put(zipUrl, callback);
        }
    }

    /** A zip that is already on its way only gets the new callback. */
    public void startZipTask(boolean online, Context context, String zipUrl, String tmpPath, String zipPath,
                             String unzipDir, CutTaskCallback callback) {
        synchronized (this) {
            boolean running = tasks.containsKey(zipUrl);
            tasks.put(zipUrl, callback);
            if (running) {
                return;
            }
        }
        Context appContext = context.getApplicationContext();
        post(zipUrl, false, c -> c.start());
        ExecutorHolder.getExecutor().execute(() -> {
            File tmp = new File(tmpPath);
            try {
                if (online) {
                    try (Response response = client.newCall(new Request.Builder().url(zipUrl).build()).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        copy(response.body().byteStream(), response.body().contentLength(), tmp, zipUrl);
                    }
                } else {
                    copy(appContext.getAssets().open(zipUrl), -1, tmp, zipUrl);
                }
                File zip = new File(zipPath);
                zip.delete();
                if (!tmp.renameTo(zip)) {
                    throw new IOException("rename " + tmpPath);
                }
                unzip(zip, new File(unzipDir));
                post(zipUrl, true, c -> c.down());
            } catch (Exception e) {
                e.printStackTrace();
                tmp.delete();
                post(zipUrl, true, c -> c.failed());
            }
        });
    }

    /** Calls the task's current callback on the main thread; last also ends the task. */
    private void post(String zipUrl, boolean last, Consumer<CutTaskCallback> call) {
        CutTaskCallback callback;
        synchronized (this) {
            callback = last ? tasks.remove(zipUrl) : tasks.get(zipUrl);
        }
        if (callback != null) {
            mainHandler.post(() -> call.accept(callback));
        }
    }

    /** Writes in to out, telling progress whenever another percent of total (if known) is done. */
    private void copy(InputStream in, long total, File out, String zipUrl) throws IOException {
        out.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            for (int n; (n = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
                done += n;
                if (total > 0 && done * 100 / total > percent) {
                    percent = (int) (done * 100 / total);
                    int cur = (int) done;
                    post(zipUrl, false, c -> c.progress(cur, (int) total));
                }
            }
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
        }
    }
}
