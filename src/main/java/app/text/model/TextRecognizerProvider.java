/*
 * Creates a recognizer by looking up TextRecognizerService in the ComponentContainer instance and
 * passing the options to its create method.
 */
package app.text.model;

import app.tasks.ComponentContainer;

import recognizer.TextRecognizerService;

/**
 * Creates text recognizers.
 */
public abstract class TextRecognizerProvider {
    public static TextRecognizer recognize(TextRecognizerOptions options) {
        return ((TextRecognizerService) ComponentContainer.getInstance()
                .get(TextRecognizerService.class))
                .create(options);
    }
}
