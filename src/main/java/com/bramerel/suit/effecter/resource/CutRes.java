/*
 * Describes one downloadable cutout material, with names, URLs, flags, version strings and an
 * optional attached AIItem, plus static helpers that remove files on disk. isContentExits builds
 * the material's local data directory from the package name and resName. It counts the material as
 * present only when config.json is inside, and otherwise clears what the directory holds through
 * deleteUselessFile, which relies on the recursive deleteDirectory.
 */
package com.bramerel.suit.effecter.resource;

import android.content.Context;

import app.common.FilePathUtils;

import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;

import java.io.File;
import java.io.Serializable;

public class CutRes implements Serializable {
    //Tag
    private Object mTag;
    //资源名字
    private String resName;
    //缩略图
    private String imgUrl;
    //压缩包下载地址
    private String zipUrl;
    //描述
    private String desc;
    //分组名字
    private String gname;
    //描述文件
    private String descripUrl;
    //缩略图名字
    private String rawimg = "";
    //资源id
    private String resId;
    //是否是热门(0代表不是热门，1代表是热门)
    private int is_hot;
    private int is_rec;
    //是否是最新(0代表不是最新，1代表是最新)
    private int is_new;
    private int is_lock;

    private int sort_num;
    /**
     * Versions are strings that default to "1.0", and this class never parses or compares them.
     */
    private String min_version = "1.0";
    private String max_version = "1.0";
    private String type;

    //资源类型
    private CutEffectResType resType;
    //位置
    private int position;

    /**
     * ai and is_ai are public and set separately, and nothing here ties is_ai to whether ai is
     * null.
     */
    public AIItem ai;
    public int is_ai;
    private String uniqueId;

    /**
     * Removes a file or a whole tree depth-first. Children go first because File.delete refuses a
     * directory that still has entries, and the directory itself goes last. A missing path returns
     * at once, and a null from listFiles leaves the directory untouched. The result of each delete
     * is ignored, so a failure partway leaves the rest in place with no signal.
     */
    public static void deleteDirectory(File delFile) {
        if (!delFile.exists()) {
            return;
        }

        if (delFile.isFile()) {
            delFile.delete();
            return;
        }

        File[] files = delFile.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            deleteDirectory(file);
        }

        delFile.delete();
    }

    /**
     * Empties a directory but keeps the directory itself, or deletes the path directly when it is
     * not a directory, which does nothing if it does not exist. Any exception, such as a
     * SecurityException, is swallowed, so the caller cannot tell whether anything was removed.
     */
    public static void deleteUselessFile(String path) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // An empty or unreadable directory returns early with nothing to do.
                if (files == null || files.length == 0) {
                    return;
                }

                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            } else {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public AIItem getAi() {
        return ai;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescripUrl() {
        return descripUrl;
    }

    public String getGname() {
        return gname;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public int getIcon_w() {
        return icon_w;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIs_ai() {
        return is_ai;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public String getMax_version() {
        return max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    public int getPosition() {
        return position;
    }

    public String getRawimg() {
        return rawimg;
    }

    public String getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public CutEffectResType getResType() {
        return resType;
    }

    public int getSort_num() {
        return sort_num;
    }

    public Object getTag() {
        return mTag;
    }

    public String getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setAi(AIItem ai) {
        this.ai = ai;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescripUrl(String descripUrl) {
        this.descripUrl = descripUrl;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    //素材资源icon宽高
    public int icon_w;
    public int icon_h;

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIs_ai(int is_ai) {
        this.is_ai = is_ai;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRawimg(String rawimg) {
        this.rawimg = rawimg;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResType(CutEffectResType resType) {
        this.resType = resType;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
    public  void setUniqueId(String id){
        this.uniqueId = id;
    }
    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Implementers receive the CutRes itself in down and error, and two plain ints in progress,
     * with no range checked by the interface.
     */
    public interface StoreCallback {

        void down(CutRes entity);

        void progress(int percent,int current);

        void error(CutRes entity);
    }

    /**
     * Returns true only when both the data directory and its config.json exist. For example, with
     * resName "sky" the path is CutCutoutEffectLibData.DIR followed by the package name,
     * "/cuteffect/" and "sky_data". A null resName yields "null_data" through string
     * concatenation.
     */
    public boolean isContentExits(Context context){
        String path = CutCutoutEffectLibData.DIR + context.getPackageName() + "/cuteffect/" + getResName() + "_data";
        File file = new File(path);
        File configFile = new File(FilePathUtils.join(path, "/config.json"));
        if (file.exists()) {
            if(configFile.exists()){
                return true;
            }else{
                // 目录存在但缺少配置文件，清理残留内容
                deleteUselessFile(path);
                return false;
            }
        } else {
            return false;
        }
    }

}
