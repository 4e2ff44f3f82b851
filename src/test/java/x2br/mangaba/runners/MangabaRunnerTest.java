/*
 * Runs two MangabaRunner classes once, before any test, and checks their JUnit results and HTML
 * report. Calc covers equality, expected exceptions, the four ordering operators and plain unit
 * tests; Orders covers comparisons on a named field of the result. In JUnit, an example appears as
 * the example name, a dot and the specification method name, and the helpers use that to find
 * which examples failed. The results are held in shared static fields, which the tests only read.
 */
package x2br.mangaba.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

import x2br.mangaba.annotations.Example;
import x2br.mangaba.annotations.Param;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.builders.ExampleBuilder;

public class MangabaRunnerTest {

    /**
     * Twelve examples plus two unit tests give the 14 runs asserted below, and every example
     * divides a by b.
     */
    @RunWith(MangabaRunner.class)
    public static class Calc {

        @Specification(name = "Division of whole numbers")
        public int divide(@Param(name = "a") int a, @Param(name = "b") int b) {
            return a / b;
        }

        @Example
        public static ExampleBuilder exact(ExampleBuilder eb) {
            // 6 / 3 is 2, so this passes; its text pieces are what the report assertion expects
            // around the labelled values.
            return eb.text("Dividing ").param("a", "6").text(" by ").param("b", "3").text(" gives").result().equalTo("2");
        }

        @Example
        public static ExampleBuilder wrong(ExampleBuilder eb) {
            // Same inputs but an expected 3, so this fails with Actual result [2] = expected
            // result [3].
            return eb.param("a", "6").param("b", "3").result().equalTo("3");
        }

        @Example
        public static ExampleBuilder byZero(ExampleBuilder eb) {
            // 1 / 0 throws ArithmeticException, the expected class, so this passes; wrongException
            // below expects IllegalStateException and fails.
            return eb.param("a", "1").param("b", "0").result().expectedException(ArithmeticException.class);
        }

        @Example
        public static ExampleBuilder wrongException(ExampleBuilder eb) {
            return eb.param("a", "1").param("b", "0").result().expectedException(IllegalStateException.class);
        }

        /**
         * All eight ordering examples divide 5 by 1, giving 5. lessThan 6, greaterThan 4,
         * lessOrEqualTo 5 and greaterOrEqualTo 5 pass, while lessThan 5, greaterThan 5,
         * lessOrEqualTo 4 and greaterOrEqualTo 6 fail.
         */
        @Example
        public static ExampleBuilder ltPass(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().lessThan("6");
        }

        @Example
        public static ExampleBuilder ltFail(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().lessThan("5");
        }

        @Example
        public static ExampleBuilder gtPass(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().greaterThan("4");
        }

        @Example
        public static ExampleBuilder gtFail(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().greaterThan("5");
        }

        @Example
        public static ExampleBuilder lePass(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().lessOrEqualTo("5");
        }

        @Example
        public static ExampleBuilder leFail(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().lessOrEqualTo("4");
        }

        @Example
        public static ExampleBuilder gePass(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().greaterOrEqualTo("5");
        }

        @Example
        public static ExampleBuilder geFail(ExampleBuilder eb) {
            return eb.param("a", "5").param("b", "1").result().greaterOrEqualTo("6");
        }

        @Test
        public void unitPasses() {
        }

        @Test
        public void unitFails() {
            // The angle brackets let the report test check that the message is HTML-escaped.
            Assert.fail("unit <boom>");
        }
    }

    /**
     * The fields are private and are read by name through resultProperty. items is a List, which
     * does not implement Comparable.
     */
    public static class Order {
        private final int quantity;
        private final List<String> items;

        Order(int quantity) {
            this.quantity = quantity;
            this.items = Collections.nCopies(quantity, "item");
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Orders {

        @Specification(name = "Orders")
        public Order order(@Param(name = "quantity") int quantity) {
            // A quantity of 0 returns null without throwing, so nothingThrown sees no exception
            // and reports an actual result of null.
            return quantity > 0 ? new Order(quantity) : null;
        }

        @Example
        public static ExampleBuilder quantity(ExampleBuilder eb) {
            // Compares the quantity field, 3, with the expected 3, so this passes.
            return eb.param("quantity", "3").resultProperty("quantity").equalTo("3");
        }

        @Example
        public static ExampleBuilder wrongQuantity(ExampleBuilder eb) {
            // 3 against 4 fails with an assertion message of the form expected:<4> but was:<3>.
            return eb.param("quantity", "3").resultProperty("quantity").equalTo("4");
        }

        @Example
        public static ExampleBuilder itemsAreNotComparable(ExampleBuilder eb) {
            // lessThan needs a Comparable value and a List is not one, so this fails with No
            // comparable!.
            return eb.param("quantity", "3").resultProperty("items").lessThan("x");
        }

        @Example
        public static ExampleBuilder nothingThrown(ExampleBuilder eb) {
            return eb.param("quantity", "0").result().expectedException(IllegalStateException.class);
        }
    }

    /**
     * Filled once by runCalc and only read by the tests, so each class runs once per run of this
     * test class.
     */
    private static Result calc;
    private static String calcReport;
    private static Result orders;

    @BeforeClass
    public static void runCalc() throws Exception {
        // Deleted first so that reading it proves this run wrote it; if no report appears,
        // readAllBytes throws and the whole class errors.
        File report = new File("target/mangaba/Report_" + Calc.class.getName() + ".html");
        report.delete();
        calc = JUnitCore.runClasses(Calc.class);
        calcReport = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        // Orders is run after the report is read, and its outcome is checked only through JUnit
        // failures.
        orders = JUnitCore.runClasses(Orders.class);
    }

    /**
     * Builds a new list of failure method names on each call, so callers may change it freely.
     */
    static List<String> failed(Result result) {
        List<String> names = new ArrayList<String>();
        for (Failure f : result.getFailures()) {
            names.add(f.getDescription().getMethodName());
        }
        return names;
    }

    /**
     * Returns the first failure with that method name, or fails the calling test with the list of
     * failure names.
     */
    static Failure failure(Result result, String methodName) {
        for (Failure f : result.getFailures()) {
            if (f.getDescription().getMethodName().equals(methodName)) {
                return f;
            }
        }
        throw new AssertionError("no failure " + methodName + " in " + failed(result));
    }

    @Test
    public void failingExampleFailsWithItsScenarioErrors() {
        // 14 is the 12 examples plus 2 unit tests, and exact must pass.
        assertEquals(14, calc.getRunCount());
        assertFalse(failed(calc).contains("exact.divide"));
        String message = failure(calc, "wrong.divide").getMessage();
        // The message lists the scenario errors, starting with the comparison of 2 with the
        // expected 3.
        assertTrue(message, message.startsWith("Scenario errors [{Actual result [2] = expected result [3]"));
    }

    @Test
    public void expectedExceptionComparesTheThrownClass() {
        assertFalse(failed(calc).contains("byZero.divide"));
        assertTrue(failed(calc).contains("wrongException.divide"));
        String message = failure(orders, "nothingThrown.order").getMessage();
        // nothingThrown expected an exception but got a null result, so its message starts with
        // that actual result.
        assertTrue(message, message.startsWith("Scenario errors [{Actual result [null]"));
    }

    @Test
    public void orderingOperatorsFollowCompareTo() {
        List<String> ordering = new ArrayList<String>(failed(calc));
        // retainAll keeps only the failures among the eight ordering examples; once sorted, they
        // must be exactly the four Fail ones.
        ordering.retainAll(Arrays.asList("ltPass.divide", "ltFail.divide", "gtPass.divide", "gtFail.divide",
                "lePass.divide", "leFail.divide", "gePass.divide", "geFail.divide"));
        assertEquals(Arrays.asList("geFail.divide", "gtFail.divide", "leFail.divide", "ltFail.divide"), sorted(ordering));
    }

    @Test
    public void failingUnitTestIsRecordedAsFailedInClassReport() {
        assertTrue(failed(calc).contains("unitFails"));
        // unitFails is the only failing unit test, so the count is 1.
        assertTrue(calcReport.contains("Unit tests failed</th><td><span class=\"label label-danger\">1</span>"));
        assertTrue(calcReport.contains(Calc.class.getName() + ".unitFails</td><td><span class=\"label label-danger\">failed</span>"));
        // The report shows unitFails's message with its angle brackets escaped.
        assertTrue(calcReport.contains("unit &lt;boom&gt;"));
    }

    @Test
    public void classReportShowsExampleTextStepsAndFeatureOnce() {
        // Param values carry a primary label and the result a success label, with the example text
        // around them and the operator shown as equal to.
        assertTrue(calcReport.contains("Dividing <strong>a </strong><span class=\"label label-primary\">6</span> by "
                + "<strong>b </strong><span class=\"label label-primary\">3</span> gives equal to "
                + "<span class=\"label label-success\">2</span>"));
        assertTrue(calcReport.contains("<td>Actual result [2] = expected result [2]</td><td><span class=\"label label-success\">passed</span>"));
        assertTrue(calcReport.contains("<td>Actual result [2] = expected result [3]</td><td><span class=\"label label-danger\">failed</span>"));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence; the feature name appears once although twelve examples ran.
        assertEquals(1, calcReport.split("Division of whole numbers", -1).length - 1);
    }

    @Test
    public void resultPropertyComparesTheNamedFieldAndNeedsComparableValues() {
        assertEquals(4, orders.getRunCount());
        // Three of the four examples fail; only quantity passes.
        assertEquals(Arrays.asList("itemsAreNotComparable.order", "nothingThrown.order", "wrongQuantity.order"), sorted(failed(orders)));
        assertTrue(failure(orders, "wrongQuantity.order").getMessage().contains("expected:<4> but was:<3>"));
        // items is a List, so the ordering check reports No comparable!.
        assertTrue(failure(orders, "itemsAreNotComparable.order").getMessage().contains("No comparable!"));
    }

    /**
     * Sorts in place and returns the same list.
     */
    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }
}
