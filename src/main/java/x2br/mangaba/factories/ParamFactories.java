/*
 * Turns a string into a typed value by looking up a converter in a static registry keyed by name.
 * The class initializer fills the registry with parsers for the primitive type names, their
 * wrapper simple names and String. addFactory can add entries or replace them. Lookups go either
 * by a Class's simple name or by an explicit name, and a name with no entry yields null rather
 * than an exception.
 */
package x2br.mangaba.factories;

import java.util.HashMap;
import java.util.Map;

import x2br.mangaba.ParamFactory;

public class ParamFactories {

    /**
     * Static and unsynchronized, so it is shared by all callers. Keys are simple names, so
     * same-named types in different packages resolve to one entry.
     */
    private static final Map<String, ParamFactory> factoriesMap = new HashMap<String, ParamFactory>();

    static {
        factoriesMap.put("int", new IntFactory());
        factoriesMap.put("Integer", new IntFactory());

        factoriesMap.put("long", new LongFactory());
        factoriesMap.put("Long", new LongFactory());

        factoriesMap.put("float", new FloatFactory());
        factoriesMap.put("Float", new FloatFactory());

        factoriesMap.put("double", new DoubleFactory());
        factoriesMap.put("Double", new DoubleFactory());

        factoriesMap.put("byte", new ByteFactory());
        factoriesMap.put("Byte", new ByteFactory());

        factoriesMap.put("short", new ShortFactory());
        factoriesMap.put("Short", new ShortFactory());

        factoriesMap.put("boolean", new BooleanFactory());
        factoriesMap.put("Boolean", new BooleanFactory());

        factoriesMap.put("String", new StringFactory());
    }

    /**
     * Overwrites any converter already stored under the name, the built-in ones included.
     */
    public static void addFactory(String name, ParamFactory f) {
        factoriesMap.put(name, f);
    }

    public static <T> T getValue(Class<T> type, String value) {

        // int.class and Integer.class have the simple names "int" and "Integer", both mapped to
        // IntFactory, so getValue(int.class, "42") and getValue(Integer.class, "42") both give 42.
        if (factoriesMap.containsKey(type.getSimpleName())) {
            // The cast is unchecked, so a converter whose result does not match T fails only where
            // the caller uses the value.
            return (T) factoriesMap.get(type.getSimpleName()).getValue(value);
        }
        return null;
    }

    public static <T extends Object> T getValue(String factoryName, String value) {
        if (factoriesMap.containsKey(factoryName)) {
            return (T) factoriesMap.get(factoryName).getValue(value);
        }
        return null;
    }

    static class StringFactory implements ParamFactory<String> {

        public String getValue(String value) {
            return value;
        }
    }

    static class IntFactory implements ParamFactory<Integer> {

        public Integer getValue(String value) {
            // Input that is not a number, or is out of range (for example "3000000000"), throws
            // NumberFormatException to the caller. The other numeric factories behave the same
            // way.
            return Integer.valueOf(value);
        }
    }

    static class LongFactory implements ParamFactory<Long> {

        public Long getValue(String value) {
            return Long.valueOf(value);
        }
    }

    static class FloatFactory implements ParamFactory<Float> {

        public Float getValue(String value) {
            return Float.valueOf(value);
        }
    }

    static class DoubleFactory implements ParamFactory<Double> {

        public Double getValue(String value) {
            return Double.valueOf(value);
        }
    }

    static class ShortFactory implements ParamFactory<Short> {

        public Short getValue(String value) {
            return Short.valueOf(value);
        }
    }

    static class ByteFactory implements ParamFactory<Byte> {

        public Byte getValue(String value) {
            // Byte's range is -128 to 127, so "200" throws NumberFormatException.
            return Byte.valueOf(value);
        }
    }

    static class BooleanFactory implements ParamFactory<Boolean> {

        public Boolean getValue(String value) {
            // Yields true only for "true" in any letter case; every other string, and null, yields
            // false.
            return Boolean.valueOf(value);
        }
    }
}
