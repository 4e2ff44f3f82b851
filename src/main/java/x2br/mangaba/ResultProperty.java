/*
 * Expected value of one property of the result class: value() converts the cell text to the type
 * of the field named by this column.
 */
package x2br.mangaba;

import x2br.mangaba.factories.ParamFactories;
import x2br.mangaba.util.MangabaUtil;

public class ResultProperty extends Result implements Operable
{
    public ResultProperty(String name, Class resultClass)
    {
        super(name, resultClass);
    }

    @Override
    public Object value()
    {
        return ParamFactories.getValue(MangabaUtil.getFieldType(this.resultClass, this.name), (String) this.operator.getValue());
    }
}
