/*
 * Maps one zzvd item to a TextBlock using the stored matrix, passing zzb() and zza() as its
 * confidence and angle; TextLine uses it to build its nested list.
 */
package app.text.model;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;

/** Functor to map input proto block data to output representation. */
public final class BlockMapper implements zzu {
    public final Matrix matrix;

    public BlockMapper(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object zza(Object block) {
        zzvd blockObj = (zzvd) block;

        return new TextResult.TextBlock(
                blockObj,
                this.matrix,
                blockObj.zzb(),
                blockObj.zza());
    }
}
