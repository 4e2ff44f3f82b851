package x2br.mangaba.listeners;

import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import x2br.mangaba.Mangaba;

/**
 * Writes the suite report, named after the suite's class, when the run ends, then drops the suite
 * model.
 */
public class MangabaSuiteListener extends RunListener {

    @Override
    public void testRunFinished(Result result) throws Exception {
        Mangaba mangaba = Mangaba.getInstance();
        if (mangaba.hasSuiteSummaryReportModel()) {
            mangaba.generateSuiteReport(mangaba.getSuiteSummaryReportModel().getTestClassName());
            mangaba.clearSummaryReportModel();
        }
    }
}
