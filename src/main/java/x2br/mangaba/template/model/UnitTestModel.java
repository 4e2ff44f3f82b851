/*
 * Records one JUnit test's class, name, duration and outcome for a report. The outcome is fixed at
 * construction and read by SummaryReportModel.process(), while the error text may be attached
 * afterwards.
 */
package x2br.mangaba.template.model;

/**
 * One plain JUnit test of a class; error holds the stack trace of a failed one.
 */
public class UnitTestModel {

    private final int id;
    private final String testClassName;
    private final String name;
    private final int duration;
    /**
     * Final, so the outcome of a model never changes after construction.
     */
    private final boolean passed;
    private Object result;
    /**
     * Stays null unless setError is called, so a template reading it must allow for a missing
     * value.
     */
    private String error;

    public UnitTestModel(int id, String testClassName, String name, int duration, boolean passed) {
        this.id = id;
        this.testClassName = testClassName;
        this.name = name;
        this.duration = duration;
        this.passed = passed;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTestClassName() {
        return testClassName;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getError() {
        return error;
    }
}
