/*
 * Serializable record of a name with an optional code, description, URL and image URL; the three
 * constructors fill fewer and fewer of these fields.
 */
package app.common;

import java.io.Serializable;

public class SimpleRecord implements Serializable {
    private String name;
    private String code;
    private String description;
    private String url;
    private String imageUrl;

    public SimpleRecord(String name, String code, String description, String url, String imageUrl){
        this.name = name;
        this.code = code;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
    }
    /**
     * Description, URL and image URL stay null here.
     */
    public SimpleRecord(String name, String code){
        this.name = name;
        this.code = code;
    }
    /**
     * Only the name is set, so every other getter returns null.
     */
    public SimpleRecord(String name){
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
