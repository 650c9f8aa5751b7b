/*
 * Immutable record of three strings, set once by the constructor and never validated, so any of
 * them may be null. It holds only Strings, so it serializes as a whole and can travel in a Bundle.
 */
package app.common;

import java.io.Serializable;

/**
 * Content of the rank requirement dialog for one service: its name (title), the condition to
 * complete (description) and the notes (detail). Passed in the dialog's arguments.
 */
public class RankRequirement implements Serializable {
    private final String title;
    private final String description;
    private final String detail;

    public RankRequirement(String title, String description, String detail) {
        this.title = title;
        this.description = description;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }
}
