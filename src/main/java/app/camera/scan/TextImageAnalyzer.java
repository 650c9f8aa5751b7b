/*
 * Feeds CameraX frames to an ML Kit text recognizer one at a time and flattens the recognised
 * blocks into a single list of lines for the listener. The busy flag drops frames that arrive
 * while a recognition is running, and the frame being read is closed only when its recognition
 * completes. release closes the recognizer and stops further callbacks.
 */
package app.camera.scan;

import android.media.Image;

import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reads text from camera frames with ML Kit and hands every line found in a frame to the
 * listener. One frame is read at a time; frames arriving meanwhile are dropped.
 */
public class TextImageAnalyzer {

    private final Consumer<List<Text.Line>> listener;
    /**
     * Created together with the object, so building a TextImageAnalyzer already acquires an ML Kit
     * client; release must be called to close it.
     */
    private TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
    /**
     * Set before process and cleared in the completion listener. Every frame that arrives in
     * between is closed unread.
     */
    private boolean busy;

    public TextImageAnalyzer(Consumer<List<Text.Line>> listener) {
        this.listener = listener;
    }

    @ExperimentalGetImage
    public void analyze(ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        // A frame without a media image is closed right away so it is not left open.
        if (recognizer == null || busy || image == null) {
            imageProxy.close();
            return;
        }
        busy = true;
        // The rotation is passed along so the text is read upright. The image is not copied, so
        // imageProxy must stay open until the task finishes, which is why closing happens in the
        // completion listener.
        recognizer.process(InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees()))
                .addOnSuccessListener(text -> {
                    // Lines keep block order, and line order within each block. A frame with no
                    // text gives an empty list, which is still delivered.
                    List<Text.Line> lines = new ArrayList<>();
                    for (Text.TextBlock block : text.getTextBlocks()) {
                        lines.addAll(block.getLines());
                    }
                    // A result that arrives after release is dropped rather than delivered.
                    if (recognizer != null) listener.accept(lines);
                })
                .addOnCompleteListener(task -> {
                    // Runs after failure as well as success, so a failed recognition does not
                    // leave busy stuck at true.
                    busy = false;
                    imageProxy.close();
                });
    }

    /**
     * A second call does nothing because the field is already null.
     */
    public void release() {
        if (recognizer != null) {
            recognizer.close();
            recognizer = null;
        }
    }
}
