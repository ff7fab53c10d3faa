package chart;

import android.graphics.Bitmap;
import android.graphics.Path;

public final class PathHolder {
    public final LineChartValueRenderer owner;
    public final Path path;
    public Bitmap[] bitmaps;

    public PathHolder(LineChartValueRenderer renderer) {
        this.owner = renderer;
        path = new Path();
    }
}
