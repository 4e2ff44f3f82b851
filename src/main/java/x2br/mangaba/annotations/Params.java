/*
 * Method annotation kept at run time that carries an optional signature method name and an array
 * of Param entries, both empty by default.
 */
package x2br.mangaba.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Params {

    String signatureMethod() default "";

    Param[] factories() default {};
}
