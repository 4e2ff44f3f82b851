/*
 * Checks that SeleniumRunner runs a class and prints a tagged start, failure and end line for its
 * test. Page holds one test that always fails. System.out is swapped for an in-memory stream while
 * JUnit runs Page, then restored, and the captured text is searched.
 */
package x2br.mangaba.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

public class SeleniumRunnerTest {

    @RunWith(SeleniumRunner.class)
    public static class Page {

        @Test
        public void opensPage() {
            Assert.fail("page not found");
        }
    }

    @Test
    public void runsTheClassAndPrintsItsFailure() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
        Result result;
        try {
            result = JUnitCore.runClasses(Page.class);
        } finally {
            // Restoring in finally keeps System.out from staying redirected if runClasses throws.
            System.setOut(out);
        }
        assertEquals(1, result.getFailureCount());
        String text = printed.toString();
        assertTrue(text, text.contains("[SELENIUM] Start: opensPage"));
        // The failure line holds the method name, then the test class name in parentheses, then
        // the assertion message.
        assertTrue(text, text.contains("[SELENIUM] Failure: opensPage(" + Page.class.getName() + ") - page not found"));
        assertTrue(text, text.contains("[SELENIUM] End: opensPage"));
    }
}
