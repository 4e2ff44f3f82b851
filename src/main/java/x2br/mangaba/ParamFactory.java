/*
 * Converts the text of a cell into a value of type T for Param.
 */
package x2br.mangaba;

public interface ParamFactory<T>
{

    T getValue(String value);
}
