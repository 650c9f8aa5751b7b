/*
 * Serializable shortcut entry holding display text, a count badge, a target screen, an action, a
 * code and an optional Uri. The custom writeObject and readObject carry the Uri as a string
 * appended after the default fields, so default serialization never has to write the Uri object
 * itself.
 */
package app.common;

import app.util.AppUtils;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import jp.zenrador.myponta.data.entity.apientity.ShortcutServiceDefinition;

/**
 * ショートカットアイテム.
 */
public class ShortcutItem implements Serializable {

    private ShortcutServiceDefinition.ShortcutTargetScreen targetScreen;
    private String action;
    private int count;
    private Uri uri;
    private String title;
    private String text;
    private String description;
    private String code;

    /**
     * Leaves uri, action and code null and sets the target to UNKNOWN. Because title, text and
     * description are all empty, isBlank returns true for this instance.
     */
    public ShortcutItem() {
        this.title = "";
        this.text = "";
        this.count = 0;
        this.description = "";
        this.targetScreen = ShortcutServiceDefinition.ShortcutTargetScreen.UNKNOWN;
    }

    public ShortcutItem(String title, String text, Uri uri, String description, ShortcutServiceDefinition.ShortcutTargetScreen targetScreen,
                        String action, String code) {

        this.title = title;
        this.text = text;
        this.uri = uri;
        this.count = 0;
        this.description = description;
        this.targetScreen = targetScreen;
        this.action = action;
        this.code = code;
    }

    /**
     * ネイティブ画面向けのショートカット.
     */
    public ShortcutItem(String text, int count, String description, String code) {
        // Leaves uri and action null. This is the only constructor that can set a non-zero count,
        // which hasCount then reports.
        this.title = "";
        this.text = text;
        this.count = count;
        this.description = description;
        this.code = code;
        this.targetScreen = ShortcutServiceDefinition.ShortcutTargetScreen.NATIVE;
    }

    public int getCount() {
        return count;
    }

    public Uri getUri() {
        return uri;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public ShortcutServiceDefinition.ShortcutTargetScreen getTargetScreen() {
        return targetScreen;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public boolean hasCount() {
        return this.count != 0;
    }

    public boolean matchesCode(String code) {
        // A blank own code never matches. When this item's code is set, the argument must be
        // non-null for compareTo.
        return (!AppUtils.isBlank(this.code)) && this.code.compareTo(code) == 0;
    }

    public boolean isBlank() {
        return AppUtils.isBlank(this.title)
                && AppUtils.isBlank(this.text)
                && AppUtils.isBlank(this.description);
    }

    /**
     * The uri field is nulled during defaultWriteObject and restored in finally, so the live
     * object keeps its Uri even if writing fails. The string form, or null, is then written after
     * the default fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Uri keep = this.uri;
        this.uri = null;
        try {
            out.defaultWriteObject();
        } finally {
            this.uri = keep;
        }
        out.writeObject(keep != null ? keep.toString() : null);
    }

    /**
     * Parses the appended string back into a Uri. An OptionalDataException at end of data is
     * ignored and leaves uri null, so streams without the trailing value still load; any other
     * case is rethrown.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String value = (String) in.readObject();
            this.uri = value != null ? Uri.parse(value) : null;
        } catch (OptionalDataException e) {
            if (!e.eof) {
                throw e;
            }
        }
    }
}
