/*
 * Models recognized text as nested components, each keeping its text, language, and a copy of its
 * box and corner points mapped through an optional matrix. When built from protos, TextResult
 * holds TextLines, which hold TextBlocks, which hold TextParagraphs, which hold TextElements. Each
 * level is built through a mapper (LineMapper, BlockMapper, ParagraphMapper, ElementMapper) that
 * carries the same matrix down. The public constructors instead take ready-made child lists.
 */
package app.text.model;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvf;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A text recognition result.
 */
public class TextResult {
    /**
     * With the proto constructor its items are the TextLine objects that LineMapper makes; the
     * other constructor copies the caller's items in.
     */
    private final List textBlocks = new ArrayList<>();
    private final String text;

    /**
     * zza() supplies the full text, and zzb() supplies the items handed to zzbu.zza together with
     * a LineMapper.
     */
    public TextResult(zzvf textResultProto, Matrix transformationMatrix) {
        text = textResultProto.zza();
        textBlocks.addAll(
                zzbu.zza(
                        textResultProto.zzb(),
                        new LineMapper(transformationMatrix)));
    }

    public TextResult(
            String text,
            List textBlocks) {
        // addAll copies the references into this object's own list, so later changes to the
        // caller's list don't reach it; the items themselves are shared.
        this.textBlocks.addAll(textBlocks);
        this.text = text;
    }

    /**
     * A read-only view over the live list: writes through it throw UnsupportedOperationException.
     */
    public List getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    /**
     * Base class for text data objects.
     */
    abstract static class TextComponent {

        private final String text;
        private final Rect boundingBox;
        private final Point[] cornerPoints;
        private final String language;

        /**
         * Never changes the caller's rect or points: both are copied before the optional
         * transform, and a null matrix keeps coordinates as given. Every cornerPoints item must be
         * a Point, and an empty list gives an empty array.
         */
        TextComponent(
                String text,
                Rect boundingBox,
                List cornerPoints,
                String language,
                Matrix transformationMatrix) {
            this.text = text;

            // Makes a new rect to avoid modifying the input rect.
            Rect r = new Rect(boundingBox);

            if (transformationMatrix != null) {
                com.google.mlkit.vision.common.internal.CommonConvertUtils.transformRect(r, transformationMatrix);
            }
            this.boundingBox = r;

            Point[] ps = new Point[cornerPoints.size()];
            for (int i = 0; i < cornerPoints.size(); ++i) {
                // Makes a new point to avoid modifying the input point.
                ps[i] = new Point((Point) cornerPoints.get(i));
            }
            if (transformationMatrix != null) {
                com.google.mlkit.vision.common.internal.CommonConvertUtils.transformPointArray(ps, transformationMatrix);
            }
            this.cornerPoints = ps;

            this.language = language;
        }

        /**
         * Returns the bounding box of this text, transformed by the matrix if one was given.
         */
        public Rect getBoundingBox() {
            return boundingBox;
        }

        public String getLanguage() {
            return language;
        }

        /**
         * Maps a null text to "", so subclasses never return null; TextBlock and TextLine expose
         * it through getDisplayText because this getter is protected.
         */
        protected final String getText() {
            return text == null ? "" : text;
        }
    }

    /**
     * Its confidence and angle come from the caller rather than from the proto; BlockMapper passes
     * them in.
     */
    public static class TextBlock extends TextComponent {
        private final List elements;
        private final float confidence;
        private final float angle;

        TextBlock(
                zzvd textBlockProto,
                Matrix transformationMatrix,
                float confidence,
                float angle) {
            // Proto values are passed in the order text, bounding box, corner points, language.
            super(
                    textBlockProto.zze(),
                    textBlockProto.zzc(),
                    textBlockProto.zzf(),
                    textBlockProto.zzd(),
                    transformationMatrix);
            // Built through ParagraphMapper, so its items are TextParagraph objects.
            this.elements = zzbu.zza(
                    textBlockProto.zzg(),
                    new ParagraphMapper(transformationMatrix));
            this.confidence = confidence;
            this.angle = angle;
        }

        public TextBlock(
                String text,
                Rect boundingBox,
                List cornerPoints,
                String language,
                Matrix transformationMatrix,
                List elements,
                float confidence,
                float angle) {
            super(text, boundingBox, cornerPoints, language, transformationMatrix);
            // Keeps the caller's list itself, not a copy, so later changes to that list show here.
            this.elements = elements;
            this.confidence = confidence;
            this.angle = angle;
        }

        public String getDisplayText() {
            return super.getText();
        }
    }

    public static class TextParagraph extends TextComponent {
        private final float confidence;
        private final float angle;
        private final List lines;

        TextParagraph(
                zzvb textParagraphProto,
                Matrix transformationMatrix) {
            super(
                    textParagraphProto.zze(),
                    textParagraphProto.zzc(),
                    textParagraphProto.zzf(),
                    textParagraphProto.zzd(),
                    transformationMatrix);
            // Unlike TextBlock, confidence and angle are read from the proto itself.
            this.confidence = textParagraphProto.zzb();
            this.angle = textParagraphProto.zza();

            List lines = textParagraphProto.zzg();

            // A null nested list becomes an empty one, so this list is never null on this path;
            // its items are TextElement objects from ElementMapper.
            this.lines = zzbu.zza(
                    lines == null ? new ArrayList<>() : lines,
                    new ElementMapper(transformationMatrix));
        }

        public TextParagraph(
                String text,
                Rect boundingBox,
                List cornerPoints,
                String language,
                Matrix transformationMatrix,
                float confidence,
                float angle,
                List lines) {
            super(text, boundingBox, cornerPoints, language, transformationMatrix);
            this.confidence = confidence;
            this.angle = angle;
            // Stored by reference, like TextBlock's elements.
            this.lines = lines;
        }
    }

    public static class TextElement extends TextComponent {
        private final float confidence;
        private final float angle;

        TextElement(
                zzvj textElementProto,
                Matrix transformationMatrix) {
            // Passes an empty language, so getLanguage on an element built here always returns "".
            super(
                    textElementProto.zzd(),
                    textElementProto.zzc(),
                    textElementProto.zze(),
                    "",
                    transformationMatrix);
            this.confidence = textElementProto.zzb();
            this.angle = textElementProto.zza();
        }
    }

    public static class TextLine extends TextComponent {
        private final List lines;

        TextLine(
                zzuz textLineProto,
                Matrix transformationMatrix) {
            super(
                    textLineProto.zzc(),
                    textLineProto.zza(),
                    textLineProto.zzd(),
                    textLineProto.zzb(),
                    transformationMatrix);
            // Built through BlockMapper, so its items are TextBlock objects.
            this.lines = zzbu.zza(
                    textLineProto.zze(),
                    new BlockMapper(transformationMatrix));
        }

        public TextLine(
                String text,
                Rect boundingBox,
                List cornerPoints,
                String language,
                Matrix transformationMatrix,
                List lines) {
            super(text, boundingBox, cornerPoints, language, transformationMatrix);
            // The caller's list is kept by reference.
            this.lines = lines;
        }

        /**
         * Public access to the null-safe text.
         */
        public String getDisplayText() {
            return super.getText();
        }
    }
}
