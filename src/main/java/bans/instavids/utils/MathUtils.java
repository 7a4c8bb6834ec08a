/*
 * Decides whether a point lies inside a triangle by checking which side of each edge it falls on.
 */
package bans.instavids.utils;

import android.graphics.PointF;

public class MathUtils {

    public static boolean pointInTriangle(PointF point, PointF point1, PointF point2, PointF point3) {
        boolean b_1 = crossProduct(point, point1, point2) < 0;
        boolean b_2 = crossProduct(point, point2, point3) < 0;
        boolean b_3 = crossProduct(point, point3, point1) < 0;

        // Inside means all three signs agree, which holds for vertices listed in either clockwise
        // or counter-clockwise order.
        return ((b_1 == b_2) && (b_2 == b_3));
    }

    private static float crossProduct(PointF point, PointF point1, PointF point2) {
        return crossProduct(point.x, point.y, point1.x, point1.y, point2.x, point2.y);
    }

    private static float crossProduct(float x, float y, float x1, float y1, float x2, float y2) {
        // Cross product of (p - p2) and (p1 - p2), whose sign tells the side of line p1p2; for p
        // (0,0), p1 (1,0), p2 (0,1) it gives 0*(-1) - 1*(-1) = 1.
        return (x - x2) * (y1 - y2) - (x1 - x2) * (y - y2);
    }

}
