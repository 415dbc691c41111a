/*
 * Extends Path so that moveTo and quadTo both draw and record their end point in a private list,
 * while also widening a running bounding box kept in the public minX, minY, maxX and maxY fields.
 * addPoint widens that box without drawing, and reset clears the path, the list and the box
 * together. Stroke width, path mode and edge mode are stored settings that this class does not use
 * itself.
 */
package com.bramerel.suit.effecter.activity;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class CutTouchPath  extends Path {

    /**
     * -1 marks an unset minimum. The maxima start at 0, so a box built only from negative points
     * keeps a maximum of 0.
     */
    public float minX = -1, minY = -1, maxX = 0, maxY = 0;
    private float strokeWidth = 30;
    /**
     * ADD and SOLIDEDGE share the value 1, as do SUB and BLUREDGE, so a mode int alone does not
     * show which set it came from; both modes default to 1.
     */
    private int pathMode = 1;
    public static final int ADD = 1;
    public static final int SUB = 2;
    public static final int SOLIDEDGE = 1;
    public static final int BLUREDGE = 2;
    private int edgeMode = SOLIDEDGE;

    public int getEdgeMode() {
        return edgeMode;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Holds end points in call order, one for each moveTo or quadTo call; the control point of
     * quadTo is not kept, and addPoint adds nothing here.
     */
    private List<PointF> points = new ArrayList<>();

    public int getPathMode() {
        return pathMode;
    }
    public CutTouchPath() {
       super();
    }


    public void setPathMode(int pathMode) {
        this.pathMode = pathMode;
    }

    /**
     * Only widens the bounds; nothing is added to the Path or to points. A negative coordinate
     * never lowers a minimum. Like moveTo, the first point replaces the -1 marker.
     */
    public void addPoint(float x, float y) {
        if (minX == -1 && x >= 0)
            minX = x;
        if (minY == -1 && y >= 0)
            minY = y;
        if (x < minX&&x>=0) {
            minX = x;
        } else if (x > maxX) {
            maxX = x;
        }
        if (y < minY&&y>=0) {
            minY = y;
        } else if (y > maxY) {
            maxY = y;
        }
    }

    /**
     * On a fresh path, moveTo(40,10) sets minX=40 and minY=10, then through the else-if branch
     * also sets maxX=40 and maxY=10. A later quadTo ending at (20,30) lowers minX to 20 and raises
     * maxY to 30.
     */
    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new PointF(x, y));
        if (minX == -1)
            minX = x;
        if (minY == -1)
            minY = y;
        if (x < minX) {
            minX = x;
        } else if (x > maxX) {
            maxX = x;
        }
        if (y < minY) {
            minY = y;
        } else if (y > maxY) {
            maxY = y;
        }
    }

    /**
     * Only the end point (x2,y2) reaches the box, so a curve that bulges toward its control point
     * can extend past the recorded bounds.
     */
    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        points.add(new PointF(x2, y2));
        if (minX == -1)
            minX = x2;
        if (minY == -1)
            minY = y2;
        if (x2 < minX) {
            minX = x2;
        } else if (x2 > maxX) {
            maxX = x2;
        }
        if (y2 < minY) {
            minY = y2;
        } else if (y2 > maxY) {
            maxY = y2;
        }
    }

    /**
     * Restores the same start values as the field initializers, so the next point is treated as
     * the first; stroke width and both modes are kept.
     */
    @Override
    public void reset() {
        super.reset();
        points.clear();
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;
    }

}
