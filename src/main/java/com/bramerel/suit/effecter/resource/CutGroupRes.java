/*
 * Holds one category of CutRes entries with its name, icon, id and sort_num. Each field is public
 * and also reachable through a getter and setter that add no checks.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;
import java.util.List;

public class CutGroupRes implements Serializable {
    //背景分类名字
    public String name;
    public String icon;
    //序号
    public int id;
    /**
     * Nothing in this class orders material by sort_num, so the list keeps whatever order it was
     * set with.
     */
    public int sort_num;
    //所有素材
    public List<CutRes> material;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public List<CutRes> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterial(List<CutRes> material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }
}
