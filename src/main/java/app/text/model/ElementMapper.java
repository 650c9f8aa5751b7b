/*
 * Maps one zzvj item to a TextElement transformed by the stored matrix; TextParagraph uses it to
 * build its list of nested items.
 */
package app.text.model;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvj;

/** Functor to map input proto element data to output representation. */
public final class ElementMapper implements zzu {
    public final Matrix matrix;

    public ElementMapper(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object element) {
        return new TextResult.TextElement((zzvj) element, this.matrix);
    }
}
