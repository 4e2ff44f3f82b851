/*
 * Exercises ParamFactories' text conversion in both lookup styles: by target type, covering
 * primitive and boxed numbers, booleans and String, and by a name registered at run time. An
 * unknown type or name returns null instead of throwing, while a number out of range throws.
 */
package x2br.mangaba.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParamFactoriesTest {

    @Test
    public void convertsByTypeOrRegisteredName() {
        assertEquals(Integer.valueOf(-7), ParamFactories.getValue(int.class, "-7"));
        assertEquals(Long.valueOf(9000000000L), ParamFactories.getValue(Long.class, "9000000000"));
        assertEquals(Double.valueOf(2.5), ParamFactories.getValue(double.class, "2.5"));
        assertEquals(Boolean.TRUE, ParamFactories.getValue(boolean.class, "TRUE"));
        // Only a case-insensitive true yields TRUE; other text such as yes gives FALSE rather than
        // an error.
        assertEquals(Boolean.FALSE, ParamFactories.getValue(Boolean.class, "yes"));
        assertEquals("text", ParamFactories.getValue(String.class, "text"));
        // StringBuilder has no built-in factory, so the result is null.
        assertNull(ParamFactories.getValue(StringBuilder.class, "text"));

        // The lambda reverses its input, so abc comes back as cba.
        ParamFactories.addFactory("reversed", value -> new StringBuilder(value).reverse().toString());
        assertEquals("cba", ParamFactories.getValue("reversed", "abc"));
        assertNull(ParamFactories.getValue("unknown", "abc"));
    }

    @Test(expected = NumberFormatException.class)
    public void outOfRangeNumberIsAParseError() {
        // 2147483648 is Integer.MAX_VALUE plus one, so parsing it as int fails instead of wrapping
        // around.
        ParamFactories.getValue(int.class, "2147483648");
    }
}
