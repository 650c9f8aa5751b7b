/*
 * A marker annotation with no members. It is retained at runtime so reflection can find it on
 * fields and type uses.
 */
package jp.zenrador.myponta.data.entity.apientity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE_USE})
public @interface NullableCheck {
}
