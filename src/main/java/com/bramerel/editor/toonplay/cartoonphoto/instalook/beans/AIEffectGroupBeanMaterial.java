/*
 * Holds a group of material records: its own id, name, icon, filter, description and ordering
 * ints, plus a list of AIEffectBeanMaterial items. The accessors store and return values as given,
 * and only isBanner derives anything.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook.beans;

import java.io.Serializable;
import java.util.List;

public class AIEffectGroupBeanMaterial implements Serializable  {

    private int id;
    private String name;
    private String icon;
    private String filter;
    private String desc;
    private int is_banner = 0;
    /**
     * True only when is_banner is exactly 1; the default 0, or any other value such as 2 or -1,
     * gives false.
     */
    public boolean isBanner() {
        return is_banner == 1;
    }
    public int getIs_banner() {
        return is_banner;
    }
    public void setIs_banner(int is_banner) {
        this.is_banner = is_banner;
    }

    public List<AIEffectBeanMaterial> getMaterial() {
        return material;
    }

    public void setMaterial(List<AIEffectBeanMaterial> material) {
        this.material = material;
    }

    /**
     * Public and also reachable through getMaterial and setMaterial, so callers may replace it
     * directly. It starts null, and the list is shared by reference, not copied.
     */
    public List<AIEffectBeanMaterial> material;

    /**
     * sort_num and group_position are separate ints, and neither accessor enforces any link
     * between them.
     */
    private int sort_num;
    private int group_position;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }


    public int getGroup_position() {
        return group_position;
    }

    public void setGroup_position(int group_position) {
        this.group_position = group_position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }
}
