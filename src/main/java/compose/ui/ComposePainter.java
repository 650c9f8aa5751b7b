/*
 * Declares an abstract Painter base that adds no members of its own.
 */
package compose.ui;

import androidx.compose.ui.graphics.painter.Painter;

public abstract class ComposePainter extends Painter {}
