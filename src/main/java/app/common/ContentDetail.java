/*
 * Immutable record of one content entry, either a campaign or news item by ContentKind, with its
 * text, link and image fields and its read, pinned and highlighted flags. Only the public visible
 * field can change after construction.
 */
package app.common;

public class ContentDetail {
    private final String annotation;
    private final String body;
    private final String id;
    private final String imageUrl;
    private final boolean isHighlighted;
    private final boolean isPinned;
    private final boolean isRead;
    private final ContentKind kind;
    private final String linkUrl;
    private final String summary;
    private final String title;
    /**
     * This is public and mutable, unlike every other field, which is final; it defaults to true,
     * so each new entry is shown until a caller hides it.
     */
    public boolean visible = true;

    /**
     * The parameter order differs from the field order: pinned comes before isRead and
     * isHighlighted. Swapping the adjacent boolean arguments still compiles but mislabels the
     * entry.
     */
    public ContentDetail(String id, String title, String summary, String body, ContentKind kind, String linkUrl, String imageUrl, String annotation, boolean pinned, boolean isRead, boolean isHighlighted) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.body = body;
        this.kind = kind;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.annotation = annotation;
        this.isPinned = pinned;
        this.isRead = isRead;
        this.isHighlighted = isHighlighted;
    }

    public ContentKind getKind() {
        return this.kind;
    }

    public String getAnnotation() {
        return this.annotation;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getBody() {
        return this.body;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isPinned() {
        return this.isPinned;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public boolean isHighlighted() {
        return this.isHighlighted;
    }
}
