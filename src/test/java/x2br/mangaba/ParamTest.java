/*
 * Checks that a Specification parameter can be converted either by the class given in createWith
 * or by a factory registered under factoryName. One example feeds two ISO date strings a week
 * apart and expects the day count 7.
 */
package x2br.mangaba;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

import x2br.mangaba.annotations.Example;
import x2br.mangaba.annotations.Param;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.builders.ExampleBuilder;
import x2br.mangaba.factories.ParamFactories;
import x2br.mangaba.runners.MangabaRunner;

public class ParamTest {

    /**
     * LocalDate.parse reads the ISO yyyy-MM-dd form and throws DateTimeParseException on any other
     * text.
     */
    public static class DateFactory implements ParamFactory<LocalDate> {
        public LocalDate getValue(String value) {
            return LocalDate.parse(value);
        }
    }

    @RunWith(MangabaRunner.class)
    public static class Dates {

        @Specification(name = "Days between dates")
        public int days(@Param(name = "from", createWith = DateFactory.class) LocalDate from,
                @Param(name = "to", factoryName = "isoDate") LocalDate to) {
            return (int) ChronoUnit.DAYS.between(from, to);
        }

        @Example
        public static ExampleBuilder oneWeek(ExampleBuilder eb) {
            return eb.param("from", "2024-02-03").param("to", "2024-02-10").result().equalTo("7");
        }
    }

    @Test
    public void convertsWithTheCreateWithFactoryAndTheNamedFactory() {
        // Registered before the run because the name isoDate is looked up while the example
        // executes; ParamFactoriesTest shows that looking up an unregistered name gives null.
        ParamFactories.addFactory("isoDate", LocalDate::parse);
        Result result = JUnitCore.runClasses(Dates.class);
        // One example means one run. The failure list is used as the assert message, so a mismatch
        // shows its cause.
        assertEquals(1, result.getRunCount());
        assertEquals(result.getFailures().toString(), 0, result.getFailureCount());
    }
}
