/*
 * JUnit suite runner that reads its member classes from the nested MangabaSuiteClasses annotation
 * and attaches a MangabaSuiteListener on each run. Building it from an annotated class first
 * creates the suite summary report model. MangabaRunner and MangabaFrameworkMethod check for that
 * model with hasSuiteSummaryReportModel and, when it exists, also add features and test results to
 * the suite report.
 */
package x2br.mangaba.runners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.Suite;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.RunnerBuilder;

import x2br.mangaba.Mangaba;
import x2br.mangaba.listeners.MangabaSuiteListener;

public class MangabaSuiteRunner extends Suite {


    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @Inherited
    public @interface MangabaSuiteClasses {

        /**
         * Only a default is given here.
         */
        public String name() default "undefined suite name";

        public Class<?>[] value();
    }
    private MangabaSuiteListener mangabaSuiteListener;

    /**
     * Static because it is evaluated as an argument to super(...), before the instance exists.
     */
    private static Class<?>[] getAnnotatedClasses(Class<?> klass) throws InitializationError {
        // Runs before the annotation check, so the suite model exists even when construction then
        // fails.
        Mangaba.getInstance().createSuiteSummaryReportModel(klass);
        
        MangabaSuiteClasses annotation = klass.getAnnotation(MangabaSuiteClasses.class);

        if (annotation == null) {
            throw new InitializationError(String.format("class '%s' must have a MangabaSuiteClasses annotation", klass.getName()));
        }
        
        return annotation.value();

    }

    /**
     * This path creates no suite summary model, so member runners report only to their class
     * reports.
     */
    public MangabaSuiteRunner(RunnerBuilder builder, Class<?>[] classes) throws InitializationError {
        super(builder, classes);
    }

    public MangabaSuiteRunner(Class<?> klass, RunnerBuilder builder) throws InitializationError {
        super(builder, klass, getAnnotatedClasses(klass));
    }

    @Override
    public void run(RunNotifier notifier) {
        try {
            // A new listener is added each run and not removed afterwards.
            this.mangabaSuiteListener = new MangabaSuiteListener();
            notifier.addListener(mangabaSuiteListener);
            super.run(notifier);

        } finally {
            // Printed whether the run completes or throws.
            System.out.println("[MANGABA SUITE] FIMMMMMM!");
        }
    }

    @Override
    public Description getDescription() {
        return super.getDescription();
    }
}
