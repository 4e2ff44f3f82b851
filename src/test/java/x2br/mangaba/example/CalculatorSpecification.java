/*
 * Specifies integer division through four examples, each built by chaining builder calls so that
 * the report reads as a sentence, plus an ordinary @Test that calls divide directly. The runner
 * converts each example's strings to int through the @Param names, then checks the returned value
 * or the thrown exception.
 */
package x2br.mangaba.example;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

import x2br.mangaba.Operator.OperatorEnum;
import x2br.mangaba.annotations.Example;
import x2br.mangaba.annotations.Param;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.builders.ExampleBuilder;
import x2br.mangaba.runners.MangabaRunner;

/**
 * Example specification: integer division, checked through examples and one plain unit test.
 */
@RunWith(MangabaRunner.class)
public class CalculatorSpecification {

    @Specification(name = "Integer division",
            acceptanceCriteria = "The quotient drops the remainder, and dividing by zero throws.")
    public int divide(@Param(name = "dividend") int dividend, @Param(name = "divisor") int divisor) {
        // Java int division truncates toward zero, so 7 / 2 is 3 and -8 / 4 is -2, and a divisor
        // of 0 throws ArithmeticException.
        return dividend / divisor;
    }

    @Example
    public static ExampleBuilder exactDivision(ExampleBuilder eb) {
        // 12 / 4 is 3, which equals the expected 3.
        return eb.text("Dividing ").param("dividend", "12").text(" by ").param("divisor", "4")
                .text(" gives").result().equalTo("3");
    }

    @Example
    public static ExampleBuilder remainderIsDropped(ExampleBuilder eb) {
        // 7 / 2 is 3, which passes lessThan 4 even though the exact quotient would be 3.5.
        return eb.text("Dividing ").param("dividend", "7").text(" by ").param("divisor", "2")
                .text(" gives something").result().lessThan("4");
    }

    @Example
    public static ExampleBuilder divisionByZero(ExampleBuilder eb) {
        // Dividing by 0 throws ArithmeticException, the expected class, so this example passes.
        return eb.text("Dividing ").param("dividend", "1").text(" by ").param("divisor", "0")
                .text(" ").result().expectedException(ArithmeticException.class);
    }

    @Example
    public static ExampleBuilder quotients(ExampleBuilder eb) {
        // The rows 10 / 2 = 5, 9 / 3 = 3 and -8 / 4 = -2 all match their quotient column, so every
        // row's example passes.
        return eb.text("Each row divides its dividend by its divisor:")
                .eachRowAsAnExampleInTable("Quotients")
                .withHeader()
                    .addColummInputName("dividend")
                    .addColummInputName("divisor")
                    .addColummResultName("quotient", OperatorEnum.EQUAL_TO)
                .endHeader()
                .addRow("10", "2", "5")
                .addRow("9", "3", "3")
                .addRow("-8", "4", "-2")
                .endTable();
    }

    @Test
    public void divisionIsNotCommutative() {
        // 8 / 2 is 4, while 2 / 8 truncates to 0.
        Assert.assertNotEquals(divide(8, 2), divide(2, 8));
    }
}
