/*
 * Maps one zzuz item to a TextLine with the stored matrix; TextResult uses it for its top-level
 * list, so that list holds TextLine objects.
 */
package app.text.model;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz;

/** Functor to map input proto line data to output representation. */
public final class LineMapper implements zzu {
    public final Matrix matrix;

    public LineMapper(
            Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object line) {
        return new TextResult.TextLine((zzuz) line, this.matrix);
    }
}
