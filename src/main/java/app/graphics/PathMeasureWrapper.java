/*
 * Copies a segment of a measured contour into a Compose AndroidPath by writing into the platform
 * Path that the AndroidPath wraps.
 */
package app.graphics;

import android.graphics.Path;
import android.graphics.PathMeasure;

import androidx.compose.ui.graphics.AndroidPath;

public final class PathMeasureWrapper
{
    public final PathMeasure measure;

    public PathMeasureWrapper(PathMeasure measure) {
        this.measure = measure;
    }

    public final void measure(float startD, float stopD, AndroidPath path) {
        // A null destination is rejected with UnsupportedOperationException before any measuring.
        if (path == null) {
            throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
        }

        Path platformPath = path.getInternalPath();
        // With startWithMoveTo true, the segment begins with a move to its start point;
        // PathMeasure.getSegment appends it to the destination path.
        this.measure.getSegment(startD, stopD, platformPath, true);
    }
}
