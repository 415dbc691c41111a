/*
 * A process-wide single holder for the same kind of CutTouchPath lists, paths and Uri as
 * SplashNewUtils, created lazily by getInstance and torn down by the static clean. getUtils
 * returns the current instance without creating one, so it gives null before getInstance runs or
 * after clean. Data goes in through setData and setUserUri and comes back by reference through the
 * getters.
 */
package com.bramerel.suit.effecter.activity;

import android.net.Uri;

import java.util.ArrayList;

public class SplashUtils {
    private static SplashUtils utils;
    private ArrayList<CutTouchPath> allPathList;
    private ArrayList<CutTouchPath> curPathList;
    private ArrayList<CutTouchPath> undoPaths;
    private CutTouchPath curTouchPath;
    private CutTouchPath mPath;
    private Uri userUri;
    /**
     * Empties the lists in place before dropping them, then discards the instance, so the next
     * getInstance builds a fresh, empty holder. A reference kept from before still points at the
     * old, now cleared instance.
     */
    public static void clean(){
        if(utils!=null) {
            if(utils.allPathList!=null){
                utils.allPathList.clear();
                utils.allPathList=null;
            }
            if(utils.curPathList!=null){
                utils.curPathList.clear();
                utils.curPathList=null;
            }
            if(utils.undoPaths!=null){
                utils.undoPaths.clear();
                utils.undoPaths=null;
            }
            utils.curTouchPath=null;
            utils.mPath=null;
            utils.userUri = null;
            utils=null;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private SplashUtils() {
    }


    public Uri getUserUri() {
        return userUri;
    }

    public void setUserUri(Uri userUri) {
        this.userUri = userUri;
    }

    /**
     * The first null check skips the lock once an instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SplashUtils getInstance() {
        if (utils == null) {
            synchronized (SplashUtils.class) {
                if (utils == null) {
                    utils = new SplashUtils();
                }
            }
        }
        return utils;
    }

    /**
     * Unlike getInstance, this never creates an instance, so callers must handle null.
     */
    public static SplashUtils getUtils() {
        return utils;
    }

    /**
     * Replaces all five references at once and accepts nulls; userUri is left unchanged.
     */
    public void setData(ArrayList<CutTouchPath> allPathList,
                                 ArrayList<CutTouchPath> curPathList, ArrayList<CutTouchPath> undoPaths,
                                 CutTouchPath curTouchPath, CutTouchPath mPath){
        this.allPathList = allPathList;
        this.curPathList = curPathList;
        this.undoPaths = undoPaths;
        this.curTouchPath = curTouchPath;
        this.mPath = mPath;
    }
    public ArrayList<CutTouchPath> getAllPathList() {
        return allPathList;
    }

    public ArrayList<CutTouchPath> getCurPathList() {
        return curPathList;
    }

    public ArrayList<CutTouchPath> getUndoPaths() {
        return undoPaths;
    }


    public CutTouchPath getCurTouchPath() {
        return curTouchPath;
    }

    public CutTouchPath getmPath() {
        return mPath;
    }
}
