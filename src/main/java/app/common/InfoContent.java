/*
 * Serializable contract for an info entry that exposes an annotation, a link URL and text.
 */
package app.common;

import java.io.Serializable;

public interface InfoContent extends Serializable {
    String getAnnotation();

    String getInfoUrl();

    String getText();
}
