/*
 * Holds one material record as plain fields with paired getters and setters, none of which
 * validate, convert or copy their input. Integer flags such as is_lock or is_hot stay raw ints,
 * and this class gives them no boolean meaning. The class is Serializable, so every field,
 * including the ai_url array, goes with an instance when it is serialized. toString prints most
 * fields for inspection but leaves several out.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook.beans;

import java.io.Serializable;
import java.util.Arrays;

public class AIEffectBeanMaterial implements Serializable {

    private int id;
    private String name;
    /**
     * A String kept apart from the int id; both are stored as given, and nothing here ties one to
     * the other.
     */
    private String uniqid;
    private String icon;
    private String filter;
    private String home_banner;
    private String ai_type;
    private String group_name;
    /**
     * Kept as a raw int like the other is_ fields, with no accessor that turns it into a boolean,
     * so callers decide which values count as set; each defaults to 0.
     */
    private int is_lock;
    private int is_pay;
    private int is_hot;
    private int is_new;
    private int is_rec;
    /**
     * min_version and max_version are stored as given; nothing here checks that min is not above
     * max or compares either one with anything.
     */
    private int min_version;
    private int max_version;
    /**
     * Stored apart from icon, so setIcon leaves these unchanged and a new icon needs its own
     * setIcon_w and setIcon_h calls; the same holds for home_banner and its two sizes.
     */
    private int icon_w;
    private int icon_h;
    private int home_banner_w;
    private int home_banner_h;

    /**
     * These three ints have no range check and stay 0 until a setter runs.
     */
    private int ai_request_area;
    private int ai_output_scale;
    private int ai_face_num;
    /**
     * The array is held by reference: setAi_url stores the caller's array and getAi_url returns
     * that same array, so element changes made through either show up here. A null array is
     * allowed, and toString prints it as null.
     */
    private String[] ai_url;

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getHome_banner() {
        return home_banner;
    }

    public void setHome_banner(String home_banner) {
        this.home_banner = home_banner;
    }

    public int getHome_banner_w() {
        return home_banner_w;
    }

    public void setHome_banner_w(int home_banner_w) {
        this.home_banner_w = home_banner_w;
    }

    public int getHome_banner_h() {
        return home_banner_h;
    }

    public void setHome_banner_h(int home_banner_h) {
        this.home_banner_h = home_banner_h;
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

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getMin_version() {
        return min_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public int getMax_version() {
        return max_version;
    }

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIcon_w() {
        return icon_w;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public String getAi_type() {
        return ai_type;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public int getAi_request_area() {
        return ai_request_area;
    }

    public void setAi_request_area(int ai_request_area) {
        this.ai_request_area = ai_request_area;
    }

    public int getAi_output_scale() {
        return ai_output_scale;
    }

    public void setAi_output_scale(int ai_output_scale) {
        this.ai_output_scale = ai_output_scale;
    }

    public int getAi_face_num() {
        return ai_face_num;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }

    public String[] getAi_url() {
        return ai_url;
    }

    public void setAi_url(String[] ai_url) {
        this.ai_url = ai_url;
    }

    /**
     * filter, home_banner and its two sizes, group_name and is_pay are left out, so two instances
     * that differ only in those fields print alike. String fields are wrapped in single quotes, so
     * a null name prints as name='null'.
     */
    @Override
    public String toString() {
        return "AIEffectBeanMaterial{" +
                "id=" + id +
                ", uniqid='" + uniqid + '\'' +
                ", name='" + name + '\'' +
                ", is_lock=" + is_lock +
                ", is_hot=" + is_hot +
                ", is_new=" + is_new +
                ", is_rec=" + is_rec +
                ", min_version=" + min_version +
                ", max_version=" + max_version +
                ", icon='" + icon + '\'' +
                ", icon_w=" + icon_w +
                ", icon_h=" + icon_h +
                ", ai_type='" + ai_type + '\'' +
                ", ai_url=" + Arrays.toString(ai_url) +
                ", ai_request_area=" + ai_request_area +
                ", ai_output_scale=" + ai_output_scale +
                ", ai_face_num=" + ai_face_num +
                '}';
    }
}
