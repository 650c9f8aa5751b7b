/*
 * Maps one zzvb item to a TextParagraph with the stored matrix; TextBlock uses it to build its
 * elements list, so those items are paragraphs.
 */
package app.text.model;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb;

/** Functor to map input proto paragraph data to output representation. */
public final class ParagraphMapper implements zzu {
    public final Matrix matrix;

    public ParagraphMapper(
            Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object paragraph) {
        return new TextResult.TextParagraph((zzvb) paragraph, this.matrix);
    }
}
