/*
 * Runs small MangabaRunner classes whose examples are tables, and checks the outcomes.
 * eachRowAsAnExampleInTable turns every row into its own example: the input columns feed the
 * parameters named by @Param, and the result column is compared with what the method returns.
 * withResultListInTable compares the returned elements against the rows, or fills the table from
 * the result when no rows are given. The tests read JUnit failure messages and, for one class, the
 * HTML report written under target/mangaba.
 */
package x2br.mangaba.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

import x2br.mangaba.Operator.OperatorEnum;
import x2br.mangaba.annotations.Example;
import x2br.mangaba.annotations.Param;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.runners.MangabaRunner;

public class TableExampleTest {

    /**
     * Two rows give two examples: 2 times 3 is 6 and passes, while 4 times 5 is 20 against 21 and
     * fails, which is the single failure the test expects.
     */
    @RunWith(MangabaRunner.class)
    public static class Products {

        @Specification(name = "Products")
        public int multiply(@Param(name = "a") int a, @Param(name = "b") int b) {
            return a * b;
        }

        @Example
        public static ExampleBuilder products(ExampleBuilder eb) {
            // The input column names must match the @Param names a and b, and the result column is
            // compared with EQUAL_TO.
            return eb.eachRowAsAnExampleInTable("Products")
                    .withHeader().addColummInputName("a").addColummInputName("b")
                    .addColummResultName("product", OperatorEnum.EQUAL_TO).endHeader()
                    .addRow("2", "3", "6").addRow("4", "5", "21").endTable();
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Squares {

        @Specification(name = "Squares")
        public List<Integer> squares(@Param(name = "n") int n) {
            // With n equal to 3, subList(0, 3) returns 1, 4 and 9.
            return Arrays.asList(1, 4, 9).subList(0, n);
        }

        @Example
        public static ExampleBuilder firstThree(ExampleBuilder eb) {
            // The result table has a header but no rows, so its rows come from the returned list,
            // which generatedRowsAppearInTheClassReport checks in the report.
            return eb.text("The first squares:").param("n", "3", true)
                    .withResultListInTable("First squares")
                    .withHeader().addColummResultName("square", OperatorEnum.EQUAL_TO).endHeader().endTable();
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Colours {

        @Specification(name = "Colours")
        public List<String> colours() {
            return Arrays.asList("red", "green");
        }

        @Example
        public static ExampleBuilder listed(ExampleBuilder eb) {
            // The method takes no parameters, and the rows red and green match the returned list
            // in order, so this example passes.
            return eb.text("The colours are").withResultListInTable("Colours")
                    .withHeader().addColummResultName("colour", OperatorEnum.EQUAL_TO).endHeader()
                    .addRow("red").addRow("green").endTable();
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Words {

        @Specification(name = "Words")
        public List<String> words(@Param(name = "text") String text) {
            return Arrays.asList(text.split(" "));
        }

        @Example
        public static ExampleBuilder list(ExampleBuilder eb) {
            // "red green" splits into red and green; the second row expects blue, so this example
            // fails.
            return eb.param("text", "red green").withResultListInTable("Words")
                    .withHeader().addColummResultName("word", OperatorEnum.EQUAL_TO).endHeader()
                    .addRow("red").addRow("blue").endTable();
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Trimmed {

        @Specification(name = "Trimmed")
        public String trim(@Param(name = "text") String text) {
            return text.trim();
        }

        @Example
        public static ExampleBuilder single(ExampleBuilder eb) {
            // The result is a single String, not a list: trimming gives red, which is compared
            // with the row blue, so this example also fails.
            return eb.param("text", " red ").withResultListInTable("Trimmed")
                    .withHeader().addColummResultName("text", OperatorEnum.EQUAL_TO).endHeader()
                    .addRow("blue").endTable();
        }
    }

    /**
     * size is private and is read only through the resultProperty column named size.
     */
    public static class Box {
        private final int size;

        Box(int size) {
            this.size = size;
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Boxes {

        @Specification(name = "Boxes")
        public Box box(@Param(name = "size") int size) {
            // A size of 0 returns null, so the second row's size column has no object to read
            // from.
            return size > 0 ? new Box(size) : null;
        }

        @Example
        public static ExampleBuilder boxes(ExampleBuilder eb) {
            // Row 1, 1 passes. Row 0, 0 hits the null Box and fails with a NullPointerException,
            // the one failure the test expects.
            return eb.eachRowAsAnExampleInTable("Boxes")
                    .withHeader().addColummInputName("size")
                    .addColummResultPropertyName("size", OperatorEnum.EQUAL_TO).endHeader()
                    .addRow("1", "1").addRow("0", "0").endTable();
        }
    }

    @Test
    public void specificationWithoutParametersRunsItsExample() {
        // The failure list is used as the assert message, so an unexpected failure shows its
        // cause.
        Result result = JUnitCore.runClasses(Colours.class);
        assertEquals(result.getFailures().toString(), 0, result.getFailureCount());
    }

    @Test
    public void wrongExpectedValueInResultColumnFailsItsExample() {
        Result result = JUnitCore.runClasses(Products.class);
        assertEquals(1, result.getFailureCount());
        String message = result.getFailures().get(0).getMessage();
        // Only the 4 times 5 row fails, and its message names the expected value 21.
        assertTrue(message, message.contains("expected result [21]"));
    }

    @Test
    public void filledResultTableComparesEachRowWithItsExpectedValue() {
        // Words and Trimmed each fail one row, both expecting blue, so exactly two failures carry
        // that text.
        Result result = JUnitCore.runClasses(Words.class, Trimmed.class);
        assertEquals(2, result.getFailureCount());
        for (Failure failure : result.getFailures()) {
            assertTrue(failure.getMessage(), failure.getMessage().contains("expected result [blue]"));
        }
    }

    @Test
    public void errorInAColumnCheckFailsTheExample() {
        Result result = JUnitCore.runClasses(Boxes.class);
        assertEquals(1, result.getFailureCount());
        assertTrue(result.getFailures().get(0).getMessage().contains("NullPointerException"));
    }

    @Test
    public void generatedRowsAppearInTheClassReport() throws Exception {
        // Deleting the file first means the read below succeeds only if this run wrote it.
        File report = new File("target/mangaba/Report_" + Squares.class.getName() + ".html");
        report.delete();
        assertEquals(0, JUnitCore.runClasses(Squares.class).getFailureCount());
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        // There is one table row per element of the returned list, 1, 4 and 9, in order, each
        // value shown in a warning label.
        assertTrue(html, html.contains("<tbody><tr><td><span class=\"label label-warning\">1</span></td></tr>"
                + "<tr><td><span class=\"label label-warning\">4</span></td></tr>"
                + "<tr><td><span class=\"label label-warning\">9</span></td></tr></tbody>"));
    }
}
