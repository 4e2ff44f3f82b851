/*
 * Carries one step's text, duration, status and result text. The setters change the status, and
 * isFailed is what ScenarioModel reads to decide a scenario's outcome.
 */
package x2br.mangaba.template.model;

import x2br.mangaba.MangabaTestStatusEnum;

/**
 * One comparison of a scenario. result holds the escaped error text of a failed step.
 */
public class StepModel {

    private final int id;
    private final String description;
    /**
     * Not final, because setDuration may replace the value given to the constructor.
     */
    private int duration;
    /**
     * Stays PENDING until one of the status setters runs; the setters just overwrite it, so the
     * last call wins.
     */
    private MangabaTestStatusEnum status = MangabaTestStatusEnum.PENDING;
    private String result;

    public StepModel(int id, String description, int duration) {
        this.id = id;
        this.description = description;
        this.duration = duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPassed() {
        status = MangabaTestStatusEnum.PASSED;
    }

    public void setFailed() {
        status = MangabaTestStatusEnum.FAILED;
    }

    /**
     * Only FAILED counts here, so a PENDING or SKIPPED step leaves its scenario passing.
     */
    public boolean isFailed() {
        return status == MangabaTestStatusEnum.FAILED;
    }

    public void setSkipped() {
        status = MangabaTestStatusEnum.SKIPPED;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public MangabaTestStatusEnum getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
