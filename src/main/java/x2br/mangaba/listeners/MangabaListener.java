package x2br.mangaba.listeners;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import x2br.mangaba.Mangaba;

/**
 * Writes the report of its own test class when that class's run ends, then drops the class's
 * model so that the next run starts afresh. Other classes' suites are ignored.
 */
public class MangabaListener extends RunListener {

    private final Class cls;

    public MangabaListener(Class cls) {
        this.cls = cls;
    }

    @Override
    public void testSuiteFinished(Description description) throws Exception {
        if (cls.getName().equals(description.getClassName())) {
            Mangaba.getInstance().generateSpecificationReport(cls.getName());
            Mangaba.getInstance().clearSummaryReportModel(cls);
        }
    }
}
