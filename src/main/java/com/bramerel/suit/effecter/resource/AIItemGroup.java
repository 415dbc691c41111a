/*
 * Groups a named set of AIItem records with an icon, an id and a sort_num, the same shape
 * CutGroupRes gives to CutRes lists.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;
import java.util.List;

public class AIItemGroup implements Serializable {

    private int id;
    private String icon;
    private String name;
    private int sort_num;
    /**
     * Public and also wrapped by a getter and setter, so either route can replace the list.
     * Serializing a group writes this list too, which works only if its runtime List class is
     * serializable.
     */
    public List<AIItem> material;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public List<AIItem> getMaterial() {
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

    public void setMaterial(List<AIItem> material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }
}
