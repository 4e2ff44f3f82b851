/*
 * Prints one tagged console line per JUnit notification. A passing test gives a start line and an
 * end line; a failing one also gets a failure line between them.
 */
package x2br.mangaba.listeners;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Prints each test's start, failure and end on the console.
 */
public class SeleniumRunListener extends RunListener {

    @Override
    public void testStarted(Description description) throws Exception {
        System.out.println("[SELENIUM] Start: " + description.getDisplayName());
    }

    @Override
    public void testFailure(Failure failure) throws Exception {
        // A failure with no message prints the text null after the dash.
        System.out.println("[SELENIUM] Failure: " + failure.getDescription().getDisplayName() + " - " + failure.getMessage());
    }

    @Override
    public void testFinished(Description description) throws Exception {
        System.out.println("[SELENIUM] End: " + description.getDisplayName());
    }
}
