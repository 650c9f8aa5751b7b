/*
 * Describes a captured frame region through its label, rotation, bounds, points and format.
 */
package camera.frame;

import android.graphics.Point;
import android.graphics.Rect;

public interface CameraFrame {
    String getLabel();

    int getRotation();

    Rect getBounds();

    Point[] getPoints();

    int getFormat();
}
