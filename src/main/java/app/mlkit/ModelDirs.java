/*
 * Holds the ML Kit model folder names, formatted once as com.google.mlkit.base.models and matching
 * custom and translate variants, plus a logger tagged ModelFileHelper and the container passed to
 * the constructor.
 */
package app.mlkit;

import com.google.android.gms.common.internal.GmsLogger;

import app.tasks.ComponentContainer;

public class ModelDirs {
    private final ComponentContainer modelManager;
    static final String baseModelDir = String.format("com.google.mlkit.%s.models", "base");
    public static final String customModelDir = String.format("com.google.mlkit.%s.models", "custom");
    private static final GmsLogger logger = new GmsLogger("ModelFileHelper", "");
    public static final String translateModelDir = String.format("com.google.mlkit.%s.models", "translate");

    public ModelDirs(ComponentContainer modelManager) { this.modelManager = modelManager; }
}
