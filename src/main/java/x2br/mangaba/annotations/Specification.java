package x2br.mangaba.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ExampleBuilder uses the first declared method in the test class carrying this annotation, so a
 * test class should have exactly one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Specification {

    String name() default "";

    /**
     * A user story is an informal, natural language description of features of a software system. Its from the
     * perspective of one or more user roles to enable certain software behavior or property which such roles deem as
     * beneficial to satisfy their needs.
     */
    String userStory() default "";

    /**
     * Acceptance criteria are a set of statements, each with a clear pass/fail result, that specifies both functional
     * and non-functional requirements.
     */
    String acceptanceCriteria() default "";
}
