/*
 * Element-free method annotation, retained at run time so code can find tagged methods
 * reflectively.
 */
package x2br.mangaba.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TemplateFeature {

}
