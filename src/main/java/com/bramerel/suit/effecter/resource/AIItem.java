/*
 * Holds one record of plain values (integer ids, flags, version bounds and icon sizes, several
 * strings and a string array), with a getter and setter per field and a toString that prints them
 * all. It does no validation or conversion, so each value reads back exactly as it was set, and
 * unset fields stay at the Java defaults of 0 or null. Every field is a primitive, a String or a
 * String array, so the whole object can be written with standard Java serialization.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Instances are mutable and unsynchronized, so callers that share one across threads must
 * coordinate the setters themselves.
 */
public class AIItem implements Serializable {

    private int app_id;
    private int ai_id;
    private String uniqid;
    private String name;
    private int is_lock;
    private int is_hot;
    private int is_new;
    private int is_rec;
    /**
     * These bounds are plain ints, unlike the String versions that default to "1.0" in CutRes, and
     * nothing here stops max_version from being set below min_version.
     */
    private int min_version;
    private int max_version;
    private String ai_icon;
    /**
     * Both sizes stay 0 until set and are not checked against ai_icon.
     */
    private int icon_w;
    private int icon_h;
    private String ai_type;
    /**
     * Stored by reference: setAi_url keeps the caller's array and getAi_url hands out that same
     * array, so changing its elements from either side changes this item.
     */
    private String[] ai_url;
    private int ai_request_area;
    private int ai_output_scale;
    private int ai_face_num;
    private String group_name;

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null prints as 'null'. ai_url goes
        // through Arrays.toString to show its elements, for example [a, b], or plain null when
        // unset, instead of the array's identity hash.
        return "AIItem{" +
                "app_id=" + app_id +
                ", ai_id=" + ai_id +
                ", uniqid='" + uniqid + '\'' +
                ", name='" + name + '\'' +
                ", is_lock=" + is_lock +
                ", is_hot=" + is_hot +
                ", is_new=" + is_new +
                ", is_rec=" + is_rec +
                ", min_version=" + min_version +
                ", max_version=" + max_version +
                ", ai_icon='" + ai_icon + '\'' +
                ", icon_w=" + icon_w +
                ", icon_h=" + icon_h +
                ", ai_type='" + ai_type + '\'' +
                ", ai_url=" + Arrays.toString(ai_url) +
                ", ai_request_area=" + ai_request_area +
                ", ai_output_scale=" + ai_output_scale +
                ", ai_face_num=" + ai_face_num +
                ", group_name='" + group_name + '\'' +
                '}';
    }

    public int getAi_face_num() {
        return ai_face_num;
    }

    public String getAi_icon() {
        return ai_icon;
    }

    public int getAi_id() {
        return ai_id;
    }

    public int getAi_output_scale() {
        return ai_output_scale;
    }

    public int getAi_request_area() {
        return ai_request_area;
    }

    public String getAi_type() {
        return ai_type;
    }

    public String[] getAi_url() {
        return ai_url;
    }

    public int getApp_id() {
        return app_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public int getIcon_w() {
        return icon_w;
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

    public int getMax_version() {
        return max_version;
    }

    public int getMin_version() {
        return min_version;
    }

    public String getName() {
        return name;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }

    public void setAi_icon(String ai_icon) {
        this.ai_icon = ai_icon;
    }

    public void setAi_id(int ai_id) {
        this.ai_id = ai_id;
    }

    public void setAi_output_scale(int ai_output_scale) {
        this.ai_output_scale = ai_output_scale;
    }

    public void setAi_request_area(int ai_request_area) {
        this.ai_request_area = ai_request_area;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public void setAi_url(String[] ai_url) {
        this.ai_url = ai_url;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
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

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
