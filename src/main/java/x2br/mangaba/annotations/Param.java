package x2br.mangaba.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x2br.mangaba.ParamFactory;
import x2br.mangaba.factories.NoneParaFactory;

/**
 * Names a parameter of a Specification method. createWith and factoryName choose how an example's
 * text is converted; with neither, the parameter's type picks a built-in factory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

    String name();

    Class<? extends ParamFactory> createWith() default NoneParaFactory.class;

    String factoryName() default "";
}
