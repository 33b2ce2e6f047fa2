/*
 * Holds integer edge coordinates and derives widths, heights and centers from them; each height
 * getter pairs a different top field with a different bottom field.
 */
package unnamed;

public class Bounds {
    public int bottom;
    public int left;
    public int right;
    public int maxY;
    public int top;
    public int minY;
    public int topEdge;
    public int bottomEdge;

    public int getCenterX() {
        // Integer division floors the half width: left 10 and right 15 give width 5, half 2,
        // center 12.
        return left + getWidth() / 2;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottomEdge - top;
    }

    public int getHeight2() {
        return bottom - topEdge;
    }

    public int getCenterY() {
        return topEdge + getHeight2() / 2;
    }

    public int getHeight3() {
        return maxY - minY;
    }
}
