package com.box.libaitool.activity;

import org.json.JSONArray;

/**
 * One AI effect as the AI screen runs it: its style type (or, for a multi-style effect, its list
 * of types) and the details copied from the catalog.
 */
public class AITemplateBean {
    private String ai_title;
    private String ai_type;
    private JSONArray ai_types;
    private String[] ai_url;
    private int ai_request_area;
    private String group_name;
    private int ai_face_num;

    public void setAi_title(String ai_title) {
        this.ai_title = ai_title;
    }

    public String getAi_type() {
        return ai_type;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    /** The styles of a multi-style effect, or null for a single one. */
    public JSONArray getAi_types() {
        return ai_types;
    }

    public void setAi_url(String[] ai_url) {
        this.ai_url = ai_url;
    }

    public void setAi_request_area(int ai_request_area) {
        this.ai_request_area = ai_request_area;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }
}
