/*
 * Gson-mapped entry that holds a category name and a list of service strings. verifyAttributes
 * walks each declared field by reflection and throws NullPointerException naming the JSON key of a
 * null one. List fields are passed to verifyListAttributes, which rejects null elements and
 * recurses into any element that implements AllAttributesNonnull.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.List;

public class ShortcutServiceListItem implements AllAttributesNonnull {
  @SuppressWarnings({"unused", "NullableProblems"})
  @NonNull
  @SerializedName(value = "category_name")
  private String categoryName;

  @SuppressWarnings({"unused", "NullableProblems"})
  @NonNull
  @SerializedName(value = "services")
  private List<String> services;

  public @NonNull String getCategoryName() {
    return categoryName;
  }

  public @NonNull List<String> getServices() {
    return services;
  }

  /**
   * メンバーすべてがnullでないことを確認
   *
   * @throws NullPointerException すべてのメンバーがnonNullでない場合
   */
  @Override
  public void verifyAttributes() throws IllegalAccessException, NullPointerException {
    for(Field f : this.getClass().getDeclaredFields()) {
      if(isIgnored(f)) {
        continue;
      }
      // Gson fills fields by reflection and ignores @NonNull, so this runtime check is what
      // enforces it.
      if(f.get(this) == null) {
        throw new NullPointerException(f.getAnnotation(SerializedName.class).value() + " is null");
      }
      if (f.get(this) instanceof List<?>) {
        // Any exception raised while checking the elements, including one from a nested item, is
        // reported as this field's element being null, for example "services's element is null".
        try {
          verifyListAttributes(((List<?>) f.get(this)).toArray());
        } catch (Exception e) {
          throw new NullPointerException(f.getAnnotation(SerializedName.class).value() + "'s element is null");
        }
      }
    }
  }

  /**
   * リストの中身がすべてnullでないことを確認
   *
   * @param array リストに収められた配列
   * @throws NullPointerException すべてのメンバーがnonNullでない場合
   */
  @Override
  public void verifyListAttributes(Object[] array) throws IllegalAccessException, NullPointerException {
    for(Object element : array) {
      if (element == null) throw new NullPointerException("Element is null");
      // Plain values such as the String entries of services only need to be non-null; elements
      // that implement AllAttributesNonnull are verified in turn.
      if (!(element instanceof AllAttributesNonnull)) continue;
      ((AllAttributesNonnull)element).verifyAttributes();
    }
  }
}
