/*
 * A plain mutable holder: each field starts at 0, and each setter stores its value as given, with
 * no check that right exceeds left or that maxTemp is at least minTemp.
 */
package app.camera;

/**
 * The temperatures inside a rectangle of the thermal image, in view pixels: the box, its hottest
 * and coldest values (degrees C), its centre and where the maximum is.
 */
public final class ThermalRectInfo {
    /**
     * left and top are public fields set and read directly; the other eight values go through
     * accessors.
     */
    public int left;
    public int top;
    private int right;
    private int bottom;
    private float maxTemp;
    private float minTemp;
    private int centerX;
    private int centerY;
    private int maxTempX;
    private int maxTempY;

    public int getRight() { return right; }
    public void setRight(int right) { this.right = right; }
    public int getBottom() { return bottom; }
    public void setBottom(int bottom) { this.bottom = bottom; }
    public float getMaxTemp() { return maxTemp; }
    public void setMaxTemp(float maxTemp) { this.maxTemp = maxTemp; }
    public float getMinTemp() { return minTemp; }
    public void setMinTemp(float minTemp) { this.minTemp = minTemp; }
    public int getCenterX() { return centerX; }
    public void setCenterX(int centerX) { this.centerX = centerX; }
    public int getCenterY() { return centerY; }
    public void setCenterY(int centerY) { this.centerY = centerY; }
    public int getMaxTempX() { return maxTempX; }
    public void setMaxTempX(int maxTempX) { this.maxTempX = maxTempX; }
    public int getMaxTempY() { return maxTempY; }
    public void setMaxTempY(int maxTempY) { this.maxTempY = maxTempY; }

    @Override
    public String toString() {
        // Prints the box, then max with its position after the @, then min and the centre, e.g.
        // ThermalRectInfo(0,0,10,10, max=40.5@3,4, min=20.0, center=5,5).
        return "ThermalRectInfo(" + left + "," + top + "," + right + "," + bottom + ", max=" + maxTemp
                + "@" + maxTempX + "," + maxTempY + ", min=" + minTemp + ", center=" + centerX + "," + centerY + ")";
    }
}
