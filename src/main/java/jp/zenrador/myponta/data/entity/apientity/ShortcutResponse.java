/*
 * Holds the shortcut layout response: the shortcut view, hidden-new tags, icon versions, a service
 * list view, an optional more-button tag, and a map from key to ShortcutServiceDefinition.
 * verifyAttributes skips the fields that isIgnored excludes and rejects any other null field by
 * its JSON key. It then checks list elements and map values through the local
 * verifyListAttributes, which recurses into elements that verify themselves.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class ShortcutResponse extends HttpResponse implements AllAttributesNonnull {
    @SerializedName("shortcut_view")
    @NonNull
    private List<String> shortcutView;

    /**
     * Marked NullableCheck rather than NonNull, and read through a Nullable getter.
     */
    @SerializedName("more_btn_tag")
    @NullableCheck
    private String moreBtnTag;

    @SerializedName("hidden_new_tag")
    @NonNull
    private List<String> hiddenNewTag;

    @SerializedName("service_definitions")
    @NonNull
    private Map<String, ShortcutServiceDefinition> serviceDefinitions;

    @SerializedName("service_list_view")
    @NonNull
    private List<ShortcutServiceListItem> serviceListView;

    @SerializedName("icon_versions")
    @NonNull
    private List<String> iconVersions;

    @NonNull
    public List<String> getHiddenNewTag() {
        return hiddenNewTag;
    }

    @NonNull
    public List<String> getIconVersions() {
        return iconVersions;
    }

    @Nullable
    public String getMoreBtnTag() {
        return moreBtnTag;
    }

    @NonNull
    public Map<String, ShortcutServiceDefinition> getServiceDefinitions() {
        return serviceDefinitions;
    }

    @NonNull
    public List<ShortcutServiceListItem> getServiceListView() {
        return serviceListView;
    }

    @NonNull
    public List<String> getShortcutView() {
        return shortcutView;
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        Field[] fields = this.getClass().getDeclaredFields();
        for(Field field : fields) {
            if(!isIgnored(field)) {
                if(field.get(this)==null)
                    throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
                if(field.get(this) instanceof List)
                {
                    // Any exception from an element, whether a nested NPE or an
                    // IllegalAccessException, is replaced by an NPE naming only this field, such
                    // as "shortcut_view's element is null". The nested key and the cause are not
                    // kept.
                    try {
                        verifyListAttributes(((List) field.get(this)).toArray());
                    }catch(Exception e)
                    {
                        throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + "'s element is null");
                    }
                }
                if(field.get(this) instanceof Map)
                {
                    // Only the map's values are checked, not its keys; each value goes through the
                    // same element check.
                    try {
                        verifyListAttributes(((Map) field.get(this)).values().toArray());
                    }catch(Exception e)
                    {
                        throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + "'s element is null");
                    }
                }
            }
        }
    }

    @Override
    public void verifyListAttributes(Object[] list) throws IllegalAccessException,NullPointerException {
        // A null element fails at once. Elements implementing AllAttributesNonnull run their own
        // verifyAttributes, while plain strings pass after the null check; for example ["a", null]
        // stops at the second element.
        for(Object obj : list) {
            if(obj == null) throw new NullPointerException("Element is null");
            if(obj instanceof AllAttributesNonnull)((AllAttributesNonnull)obj).verifyAttributes();
        }
    }
}
