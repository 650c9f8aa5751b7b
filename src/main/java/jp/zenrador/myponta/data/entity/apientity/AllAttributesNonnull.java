/*
 * Contract for entities that check their own fields for null. Implementers supply verifyAttributes
 * and can skip fields annotated with NullableCheck by using isIgnored.
 */
package jp.zenrador.myponta.data.entity.apientity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public interface AllAttributesNonnull {

    void verifyAttributes() throws IllegalAccessException, NullPointerException;

    default boolean isIgnored(Field field) {
        for(Annotation annotation : field.getDeclaredAnnotations()) {
            if (annotation.annotationType() == NullableCheck.class) {
                return true;
            }
        }
        return false;
    }

    default void verifyListAttributes(Object[] vals) throws IllegalAccessException, NullPointerException{
        // Each element must implement this interface, or the cast throws ClassCastException.
        for (Object val : vals) {
            ((AllAttributesNonnull) val).verifyAttributes();
        }
    }
}
