/*
 * Disk-backed cache of JSON API responses, plus per-API freshness records. getJsonFromNet posts a
 * request through CutOkHttpUtils, stores a successful body in a DiskLruCache under the MD5 of the
 * API string, and hands it to cutCacheCallback; if the request fails, it serves the cached copy
 * instead. Expiry is tracked separately in SharedPreferences by setNetApiMaxAge and isExpires,
 * keyed by the raw API string, so callers decide when to refetch. If the cache cannot be opened,
 * every disk method does nothing and get returns null.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import com.bumptech.glide.disklrucache.DiskLruCache;

import okhttp3.Request;

import org.json.JSONObject;

public class CutAINetJsonCache {
    /**
     * App version handed to DiskLruCache; opening with a different value discards the existing
     * entries.
     */
    private static final int VERSION = 202201;
    private DiskLruCache cache;
    /**
     * One value per entry, always at index 0.
     */
    private static final int VALUE_COUNT = 1;
    private static final String SP_NET_API_MAX_AGE = "net_api_max_age";
    public NetCacheCallback cutCacheCallback;

    public void setNetCacheCallback(NetCacheCallback cutCacheCallback){
        this.cutCacheCallback = cutCacheCallback;
    }
    /**
     * Entries live in the app's private files directory under "json/". A failed open leaves cache
     * null.
     */
    public CutAINetJsonCache(Context context){
        try {
            File cacheDir = new File(context.getFilesDir().getAbsolutePath() + "/json/");

            // Size limit of 50 MB (52,428,800 bytes); past it, the least recently used entries are
            // evicted.
            cache = DiskLruCache.open(cacheDir, VERSION, VALUE_COUNT,50 * 1024 * 1024);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Hashes the string with MD5 into 32 lowercase hex characters, which fits DiskLruCache's key
     * format whatever characters the API URL contains. If MD5 is unavailable, the decimal hashCode
     * is used instead.
     */
    public String key(String uri) {
        String key;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(uri.getBytes());
            key = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            key = String.valueOf(uri.hashCode());
        }
        return key;
    }
    /**
     * Masking with 0xFF undoes sign extension, so byte -1 becomes "ff". Single digits are padded,
     * so 0x0a becomes "0a" rather than "a".
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
    /**
     * Creates or replaces the entry. If another edit of the same key is open, edit returns null,
     * the resulting exception is caught and nothing is stored. flush writes the journal to disk
     * right away.
     */
    public void put(String key,String value){
        if (cache != null) {
            try {
                DiskLruCache.Editor editor = cache.edit(key(key));
                editor.set(0, value);
                editor.commit();
                cache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only overwrites an existing entry; when none exists, the value is not stored.
     */
    public void update(String key,String value) {
        if (cache != null){
            try {
                DiskLruCache.Value snapshot = cache.get(key(key));
                if (snapshot != null) {
                    DiskLruCache.Editor editor = snapshot.edit();
                    editor.set(0,value);
                    editor.commit();
                    cache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Reads the value through an editor, then commits it so the entry is not left open for
     * editing; any failure yields null.
     */
    public String get(String key){
        if (cache != null) {
            try {
                DiskLruCache.Value snapshot = cache.get(key(key));
                if (snapshot != null) {
                    DiskLruCache.Editor editor = snapshot.edit();
                    String message = editor.getString(0);
                    editor.commit();
                    cache.flush();
                    return  message;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public void remove(String key) {
        if (cache != null){
            try {
                cache.remove(key(key));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Closes the cache and deletes its files, so this instance cannot be used afterwards.
     */
    public void delete() {
        if (cache != null){
            try {
                cache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void close() {
        if (cache != null){
            try {
                cache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Counts as expired when no max age was recorded, or once the current time reaches the saved
     * time plus the max age. For example, saved at 1,000,000 ms with a max age of 60,000, it
     * expires at 1,060,000 ms inclusive.
     */
    public boolean isExpires(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE,Context.MODE_PRIVATE);
       long now = sharedPreferences.getLong(key + "_now", -1);
       long maxAge = sharedPreferences.getLong(key + "_max_age", -1);
       if (maxAge == -1){
           return true;
       }
       return now + maxAge <= System.currentTimeMillis();
    }
    public boolean isMaxSet(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE,Context.MODE_PRIVATE);
        long maxAge = sharedPreferences.getLong(key + "_max_age", -1);
        return  maxAge != -1;
    }
    /**
     * Records the current time together with the max age; commit writes synchronously, so
     * isExpires sees the values at once.
     */
    public void setNetApiMaxAge(Context context,String api,long maxAge){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(api + "_now", System.currentTimeMillis());
        editor.putLong(api + "_max_age", maxAge);
        editor.commit();
    }
    /**
     * When offline, it reports dataError straight away without reading the cache. The json string
     * is sent as form field "data" and the cache key is api alone, so different bodies sent to the
     * same api share one entry.
     */
    public void getJsonFromNet(Context context, String api, String json, int type) {
        try {
            if (!NetWorkUtil.isNetworkAvailable(context)) {
                if (cutCacheCallback != null){
                    cutCacheCallback.dataError();
                }
                return;
            }
            HashMap<String,String> data = new HashMap<>();
            data.put("data",json);
            CutOkHttpUtils.postAsync(api, data, new CutOkHttpUtils.ResponseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    // A failed request falls back to the last stored response for this api, or
                    // reports an error when nothing is cached.
                    try {
                        String cache = get(api);
                        if (TextUtils.isEmpty(cache)) {
                            if (cutCacheCallback != null){
                                cutCacheCallback.dataError();
                            }
                        } else {
                            if (cutCacheCallback != null){
                                cutCacheCallback.jsonDown(cache);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (TextUtils.isEmpty(response)) {
                        if (cutCacheCallback != null){
                            cutCacheCallback.dataError();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-integer "status" throws and is reported as
                            // dataError. Type 0 stores with put, type 1 only refreshes an existing
                            // entry, and any other type caches nothing, but every 200 response is
                            // still delivered.
                            int status = jsonObject.getInt("status");
                            if (status == 200) {
                                if (type == 0){
                                    put(api, response);
                                }
                                else if (type == 1){
                                    update(api, response);
                                }
                                if (cutCacheCallback != null){
                                    cutCacheCallback.jsonDown(response);
                                }
                            } else {
                                if (cutCacheCallback != null){
                                    cutCacheCallback.dataError();
                                }
                            }
                        } catch (Exception e) {
                            if (cutCacheCallback != null){
                                cutCacheCallback.dataError();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface NetCacheCallback {
        void jsonDown(String result);
        void dataError();
    }
}
