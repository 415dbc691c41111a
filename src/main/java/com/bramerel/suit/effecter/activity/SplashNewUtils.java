/*
 * An instance holder for a set of CutTouchPath lists and paths plus a Uri, filled by one setData
 * call and read back through getters. Lists and paths are stored by reference, so the getters
 * return the caller's own objects. clean empties the three lists before dropping them, which also
 * empties them for any other holder of those lists.
 */
package com.bramerel.suit.effecter.activity;

import android.net.Uri;

import java.util.ArrayList;

public class SplashNewUtils {
    private ArrayList<CutTouchPath> allPathList;
    private ArrayList<CutTouchPath> curPathList;
    private ArrayList<CutTouchPath> undoPaths;
    private CutTouchPath curTouchPath;
    private CutTouchPath mPath;
    private Uri userUri;
    /**
     * After clean, every getter returns null until setData and setUserUri are called again.
     */
    public void clean(){
        if(allPathList!=null){
            allPathList.clear();
            allPathList=null;
        }
        if(curPathList!=null){
            curPathList.clear();
            curPathList=null;
        }
        if(undoPaths!=null){
            undoPaths.clear();
            undoPaths=null;
        }
        curTouchPath=null;
        mPath=null;
        userUri=null;
    }


    public void setUserUri(Uri userUri) {
        this.userUri = userUri;
    }

    public Uri getUserUri() {
        return userUri;
    }

    /**
     * Replaces all five references at once and accepts nulls; the Uri is left as it was.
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
