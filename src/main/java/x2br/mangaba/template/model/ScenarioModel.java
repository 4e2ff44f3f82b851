/*
 * Groups the steps of one example run and derives the run's outcome from them.
 * SummaryReportModel.process() calls isFailed to put each scenario into the passed count or the
 * failed count.
 */
package x2br.mangaba.template.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One example run; the description is the example's HTML text.
 */
public class ScenarioModel {

    private final int id;
    private final String methodName;
    private final String description;
    private final List<StepModel> steps = new ArrayList<StepModel>();

    public ScenarioModel(int id, String methodName, String description) {
        this.id = id;
        this.methodName = methodName;
        this.description = description;
    }

    public void addStep(StepModel step) {
        steps.add(step);
    }

    /**
     * Any FAILED step fails the scenario. PENDING, PASSED and SKIPPED steps do not, so a scenario
     * with no steps, or with only skipped steps, counts as passed.
     */
    public boolean isFailed() {
        for (StepModel step : steps) {
            if (step.isFailed()) {
                return true;
            }
        }
        return false;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getDescription() {
        return description;
    }

    public List<StepModel> getSteps() {
        return steps;
    }
}
