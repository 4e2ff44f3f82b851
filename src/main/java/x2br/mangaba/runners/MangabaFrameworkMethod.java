package x2br.mangaba.runners;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;

import x2br.mangaba.Mangaba;
import x2br.mangaba.builders.ExampleBuilder;
import x2br.mangaba.builders.ExampleEvaluator;
import x2br.mangaba.template.model.UnitTestModel;

/**
 * A JUnit method that may be bound to an Example. targetName tells apart several runs of the same
 * Specification method, one per ExampleBuilder.
 */
public class MangabaFrameworkMethod extends FrameworkMethod {

    private final String targetName;
    private final ExampleBuilder sb;
    /**
     * Set only when a builder is given; specification invocations evaluate through it.
     */
    private ExampleEvaluator se;

    public MangabaFrameworkMethod(Method method, String targetName, ExampleBuilder sb) {
        super(method);
        this.targetName = targetName;
        this.sb = sb;
        if (null != sb) {
            this.se = new ExampleEvaluator(sb);
        }
    }

    /**
     * Invokes this JUnit test.
     * <p>
     * A method bound to an example is handed to the example evaluator; any other test is invoked directly and
     * its outcome is recorded in the class summary report and, when present, in the suite summary report.
     *
     * @param target the object the test method is invoked on
     * @param params the parameter list
     * @return the value returned by the test method, or null for a specification
     * @throws Throwable whatever the test method threw
     */
    @Override
    public Object invokeExplosively(Object target, Object... params) throws Throwable {

        Object ret = null;

        // Start time in milliseconds; the elapsed time is cast to int when the model is created.
        long testTime = System.currentTimeMillis();

        if (null != se) {
            se.evaluate(getMethod(), target, sb);
        } else {
            try {
                ret = super.invokeExplosively(target, params);

                UnitTestModel utm = Mangaba.getInstance().createUnitTestModell(target.getClass().getName(),
                        getName(), (int) (System.currentTimeMillis() - testTime), true);

                // abstract SUITE report
                if (Mangaba.getInstance().hasSuiteSummaryReportModel()) {
                    Mangaba.getInstance().getSuiteSummaryReportModel().addUnitTest(utm);
                }
                utm.setResult(ret);
                // The class report is keyed by target's runtime class, on success and on failure.
                Mangaba.getInstance().getSummaryReportModel(target.getClass()).addUnitTest(utm);

            } catch (Throwable t) {
                String error = getStringFromException(t);

                UnitTestModel utm = Mangaba.getInstance().createUnitTestModell(target.getClass().getName(),
                        getName(), (int) (System.currentTimeMillis() - testTime), false);
                utm.setResult(t);
                utm.setError(error);

                // abstract SUITE report
                if (Mangaba.getInstance().hasSuiteSummaryReportModel()) {
                    Mangaba.getInstance().getSuiteSummaryReportModel().addUnitTest(utm);
                }

                Mangaba.getInstance().getSummaryReportModel(target.getClass()).addUnitTest(utm);

                // Rethrown after recording, so JUnit still marks the test as failed.
                throw t;

            }
        }

        return ret;
    }

    public String getStringFromException(Throwable ex) {
        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    @Override
    public String getName() {
        if (null != targetName) {
            // For example, targetName "happyPath" and method "spec" give "happyPath.spec".
            return String.format("%s.%s", targetName, getMethod().getName());
        }
        return super.getName();
    }

    @Override
    public boolean equals(Object obj) {
        // Includes targetName so that one Specification method bound to different Examples counts
        // as distinct tests.
        if (!MangabaFrameworkMethod.class.isInstance(obj)) {
            return false;
        }
        if (null != targetName) {
            return ((MangabaFrameworkMethod) obj).getMethod().equals(this.getMethod())
                    && targetName.equals(((MangabaFrameworkMethod) obj).targetName);
        }
        // Without a targetName, falls back to plain FrameworkMethod equality.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (null != targetName) {
            // Adds targetName's hash so that hashCode stays consistent with equals.
            return super.hashCode() + targetName.hashCode();
        }
        return super.hashCode();
    }
}
