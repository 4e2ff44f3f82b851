/*
 * Runs a two-member suite through MangabaSuiteRunner and checks the HTML report it writes.
 * Doubling and Negating each carry one specification with one example and one empty unit test, and
 * ArithmeticSuite groups them. The test removes any old report, runs the suite, and expects four
 * runs, one per example and one per unit test, with no failures. It then reads the suite report
 * for both specification headings and both unit tests' qualified names, and checks that a member's
 * own report file also exists.
 */
package x2br.mangaba.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

import x2br.mangaba.annotations.Example;
import x2br.mangaba.annotations.Param;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.builders.ExampleBuilder;
import x2br.mangaba.runners.MangabaSuiteRunner.MangabaSuiteClasses;

public class MangabaSuiteRunnerTest {

    @RunWith(MangabaRunner.class)
    public static class Doubling {

        @Specification(name = "Doubling")
        public int twice(@Param(name = "n") int n) {
            return 2 * n;
        }

        @Example
        public static ExampleBuilder two(ExampleBuilder eb) {
            // Parameters and the expected result are given as strings: n = "2" should make twice
            // return 4, matching "4".
            return eb.param("n", "2").result().equalTo("4");
        }

        /**
         * Empty on purpose: it still counts as a run and must be listed in the suite report.
         */
        @Test
        public void doublingUnit() {
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Negating {

        @Specification(name = "Negating")
        public int negate(@Param(name = "n") int n) {
            return -n;
        }

        @Example
        public static ExampleBuilder three(ExampleBuilder eb) {
            return eb.param("n", "3").result().equalTo("-3");
        }

        @Test
        public void negatingUnit() {
        }
    }

    @RunWith(MangabaSuiteRunner.class)
    @MangabaSuiteClasses({ Doubling.class, Negating.class })
    public static class ArithmeticSuite {
    }

    @Test
    public void suiteReportHoldsEveryMembersFeaturesAndUnitTests() throws Exception {
        File folder = new File("target/mangaba/ArithmeticSuite");
        File report = new File(folder, "Report_ArithmeticSuite.html");
        // Deleting first means the later read can only pass if this run wrote the report; when no
        // file exists, delete just returns false.
        report.delete();

        Result result = JUnitCore.runClasses(ArithmeticSuite.class);

        assertEquals(4, result.getRunCount());
        assertEquals(0, result.getFailureCount());
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<h3>Doubling</h3>"));
        assertTrue(html.contains("<h3>Negating</h3>"));
        assertTrue(html.contains(Doubling.class.getName() + ".doublingUnit"));
        assertTrue(html.contains(Negating.class.getName() + ".negatingUnit"));
        // A member's report sits in the suite's folder and is named after its fully qualified
        // class name.
        assertTrue(new File(folder, "Report_" + Doubling.class.getName() + ".html").isFile());
    }
}
