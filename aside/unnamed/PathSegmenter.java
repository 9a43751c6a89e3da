/*
 * Copies the stretch of a measured path that lies between two distances along it into a
 * destination's path. Because startWithMoveTo is true, the piece begins with a move-to and is not
 * joined to whatever the destination already holds.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathSegmenter {

    public final PathMeasure pathMeasure;

    public PathSegmenter(PathMeasure pathMeasure) {
        this.pathMeasure = pathMeasure;
    }

    public final void getSegment(float startDistance, float endDistance, SegmentDestination destination) {
        Path destinationPath = destination.path;
        boolean startWithMoveTo = true;
        pathMeasure.getSegment(startDistance, endDistance, destinationPath, startWithMoveTo);
    }
}
