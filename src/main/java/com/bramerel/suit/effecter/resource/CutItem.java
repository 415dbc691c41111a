/*
 * Carries one result made of three string fields (foreground, labelmap, scoremap), a person count,
 * an array of Person entries and an int spend, all public and also exposed through getters and
 * setters. Person is nested as a static serializable class, so a whole CutItem, array included,
 * can be serialized in one piece.
 */
package com.bramerel.suit.effecter.resource;

import java.io.Serializable;

public class CutItem implements Serializable {

    public String foreground;
    public String labelmap;
    /**
     * person_num and person_info are set independently, and nothing here keeps person_num equal to
     * person_info.length, so loops should be bounded by the array length after a null check.
     */
    public Person[] person_info;
    public int person_num;
    public String scoremap;
    public int spend;

    public String getForeground() {
        return foreground;
    }

    public String getLabelmap() {
        return labelmap;
    }

    public Person[] getPerson_info() {
        return person_info;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getScoremap() {
        return scoremap;
    }

    public int getSpend() {
        return spend;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setLabelmap(String labelmap) {
        this.labelmap = labelmap;
    }

    public void setPerson_info(Person[] person_info) {
        this.person_info = person_info;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setScoremap(String scoremap) {
        this.scoremap = scoremap;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    /**
     * Each Person holds a rectangle as left, top, width and height plus a score, all floats with
     * no units or range enforced here.
     */
    public static class Person implements Serializable{
        public float height;
        public float left;
        public float score;
        public float top;
        public float width;

        public float getHeight() {
            return height;
        }

        public float getLeft() {
            return left;
        }

        public float getScore() {
            return score;
        }

        public float getTop() {
            return top;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

}
