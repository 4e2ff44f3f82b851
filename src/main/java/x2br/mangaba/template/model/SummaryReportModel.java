/*
 * Collects the features and unit tests for one report, and process() tallies four counters from
 * them. Scenario counts come from ScenarioModel.isFailed and unit-test counts from each
 * UnitTestModel's passed flag. The counters are plain fields, so they reflect only what was added
 * before the last process() call.
 */
package x2br.mangaba.template.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The report of one test class or one suite: its features and unit tests, with the totals that
 * process() computes for the page.
 */
public class SummaryReportModel {

    private final int id;
    private final Date date;
    private final String appName;
    private final String version;
    private final String testClassName;
    private final List<FeatureModel> features = new ArrayList<FeatureModel>();
    private final List<UnitTestModel> unitTests = new ArrayList<UnitTestModel>();
    /**
     * These stay zero until process() runs, and become stale after later additions until process()
     * runs again.
     */
    private int scenariosPassed;
    private int scenariosFailed;
    private int unitTestsPassed;
    private int unitTestsFailed;

    public SummaryReportModel(int id, Date date, String appName, String version, String testClassName) {
        this.id = id;
        this.date = date;
        this.appName = appName;
        this.version = version;
        this.testClassName = testClassName;
    }

    /**
     * A feature already listed is not added again.
     */
    public void addFeature(FeatureModel feature) {
        // contains uses equals, which FeatureModel does not override, so only the same instance is
        // skipped. Two separate features with the same name are both kept.
        if (!features.contains(feature)) {
            features.add(feature);
        }
    }

    public void addUnitTest(UnitTestModel unitTest) {
        unitTests.add(unitTest);
    }

    /**
     * A scenario failed when one of its steps failed.
     */
    public void process() {
        // Resetting first lets process() be called more than once without counting a scenario or
        // unit test twice.
        scenariosPassed = scenariosFailed = unitTestsPassed = unitTestsFailed = 0;
        for (FeatureModel feature : features) {
            for (ScenarioModel scenario : feature.getScenarios()) {
                // For example, a feature with three scenarios, one of which holds a failed step,
                // adds 1 to scenariosFailed and 2 to scenariosPassed.
                if (scenario.isFailed()) {
                    scenariosFailed++;
                } else {
                    scenariosPassed++;
                }
            }
        }
        for (UnitTestModel unitTest : unitTests) {
            if (unitTest.isPassed()) {
                unitTestsPassed++;
            } else {
                unitTestsFailed++;
            }
        }
    }

    public Date getDate() {
        return date;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getTestClassName() {
        return testClassName;
    }

    /**
     * Returns the live list, so the template or any caller sees later additions.
     */
    public List<FeatureModel> getFeatures() {
        return features;
    }

    public List<UnitTestModel> getUnitTests() {
        return unitTests;
    }

    public int getScenariosPassed() {
        return scenariosPassed;
    }

    public int getScenariosFailed() {
        return scenariosFailed;
    }

    public int getUnitTestsPassed() {
        return unitTestsPassed;
    }

    public int getUnitTestsFailed() {
        return unitTestsFailed;
    }
}
