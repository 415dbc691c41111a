/*
 * Static helpers that size images from the per-app heap limit, which
 * ActivityManager.getMemoryClass returns in megabytes. Each method returns 800 for a limit of 48
 * MB or less. Above that, each takes the square root of a fixed fraction of the heap as a pixel
 * edge length and caps it. getImageQuality caps at 1400, while getCropPhotoMaxSize and
 * getOutputPhotoMaxSize share one formula and cap at 1920 on Android 8.0 (O) and later, or 1280
 * before it; within each method, every range branch applies the same formula.
 */
package com.bramerel.suit.effecter.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class CutConfig {
    public static String SELECTPICTUREPATH = "uri";

    /**
     * Edge length is sqrt(limit × 0.05 / 4 × 1,000,000), which puts 12,500 × limit under the root,
     * capped at 1400. The cap applies from about 157 MB, since 1400² = 1,960,000.
     */
    public static int getImageQuality(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int limitMemory = activityManager.getMemoryClass();
        // Low-heap devices get a fixed 800 regardless of the formula.
        if (limitMemory <= 48){
            return 800;
        }
        else if (limitMemory <= 64){
            // For 64 MB: 64 × 12,500 = 800,000 under the root gives about 894.4, which truncates
            // to 894.
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 72){
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 96){
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 128){
            // For 128 MB: 1,600,000 under the root gives about 1264.9, returned as 1264 and still
            // below the cap.
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 158){
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 192){
            // For 192 MB: 2,400,000 under the root gives about 1549, so the cap brings it down to
            // 1400.
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 256){
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 384){
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
        else{
            // Heaps above 384 MB follow the same formula and always hit the 1400 cap, since 385 ×
            // 12,500 already gives a root near 2193.
            double maxPixel = Math.sqrt(limitMemory * 0.05f/4f * 1000000f);
            if (maxPixel > 1400){
                maxPixel = 1400;
            }
            return (int) maxPixel;
        }
    }
    /**
     * Edge length is sqrt(limit × 0.1 / 6 × 1,048,576), about 17,476 × limit under the root, then
     * capped by API level. The 1280 cap applies from about 94 MB and the 1920 cap from about 211
     * MB.
     */
    public static int getCropPhotoMaxSize(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int limitMemory = activityManager.getMemoryClass();
        if (limitMemory <= 48){
            return 800;
        }
        else if (limitMemory <= 64){
            // For 64 MB: about 1,118,481 under the root gives about 1057.6, returned as 1057 on
            // any API level.
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            // Android O and later get the larger 1920 cap; older versions are held to 1280.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 72){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 96){
            // For 96 MB: about 1,677,722 under the root gives about 1295.3, so the result is 1295
            // on Android O and later but 1280 before it.
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 128){
            // For 128 MB: the root is about 1495.6, so the result is 1495 on Android O and later
            // and 1280 before.
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 158){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 192){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 256){
            // For 256 MB: the root is about 2115, capped to 1920 on Android O and later and to
            // 1280 before.
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 384){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else{
            // Heaps above 384 MB always reach the cap for the device's API level.
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
    }

    /**
     * Uses the same formula, caps and 800 floor as getCropPhotoMaxSize, so both return the same
     * value on a given device; for example, a 128 MB heap gives 1495 on Android O and later.
     */
    public static int getOutputPhotoMaxSize(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int limitMemory = activityManager.getMemoryClass();
        // Covers heaps of 48 MB or less, such as 32 MB, where the formula is skipped.
        if (limitMemory <= 48){
            return 800;
        }
        else if (limitMemory <= 64){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 72){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 96){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 128){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 158){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 192){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 256){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else if (limitMemory <= 384){
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
        else{
            // For heaps above 384 MB the root exceeds 2500, so the result is always 1920 or 1280,
            // depending on API level.
            double maxPixel = Math.sqrt(limitMemory * 0.1f/6f * 1024f * 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (maxPixel > 1920){
                    maxPixel = 1920;
                }
            }
            else{
                if (maxPixel > 1280){
                    maxPixel = 1280;
                }
            }
            return (int) maxPixel;
        }
    }
}
