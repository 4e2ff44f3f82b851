/*
 * Holds one feature of a report: its name, method name and description, plus a scenario list that
 * grows as examples run. SummaryReportModel.process() walks that list to count passed and failed
 * scenarios.
 */
package x2br.mangaba.template.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One Specification method and the scenarios its examples ran.
 */
public class FeatureModel {

    private final int id;
    private final String name;
    private final String methodName;
    private final String description;
    /**
     * Kept in insertion order; getScenarios returns this same list, not a copy.
     */
    private final List<ScenarioModel> scenarios = new ArrayList<ScenarioModel>();

    /**
     * There is no equals override, so SummaryReportModel.addFeature's contains check only skips
     * the very same instance when it is added twice.
     */
    public FeatureModel(int id, String name, String methodName, String description) {
        this.id = id;
        this.name = name;
        this.methodName = methodName;
        this.description = description;
    }

    public void addScenario(ScenarioModel scenario) {
        scenarios.add(scenario);
    }

    public String getName() {
        return name;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getDescription() {
        return description;
    }

    public List<ScenarioModel> getScenarios() {
        return scenarios;
    }
}
