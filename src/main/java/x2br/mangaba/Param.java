/*
 * Describes a named input of a test row and turns its stored value into a typed object when
 * value() is called. Table copies a template Param for each row and sets the cell value on the
 * copy. The copies share the template's name, type and factories, while each row keeps its own
 * value.
 */
package x2br.mangaba;

import x2br.mangaba.factories.NoneParaFactory;
import x2br.mangaba.factories.ParamFactories;
import x2br.mangaba.util.FakeUtil;

public class Param<T>
{

    String name;
    Object value;
    Class<T> type;
    Class<? extends ParamFactory> factory;
    String factoryName;
    private boolean hide;

    public Param(String name, Class<T> type) {
        // An empty factoryName together with NoneParaFactory means no custom conversion, so
        // value() falls back to ParamFactories by type.
        this(name, type, NoneParaFactory.class, "");
    }

    public Param(String name, Class<T> type, Class<? extends ParamFactory> factory, String factoryName) {
        this.name = name;
        this.type = type;
        this.factory = factory;
        this.factoryName = factoryName;
        this.hide = false;
    }

    public <T> T value()
    {
        // A non-empty factoryName takes precedence over the createWith factory and type. Any
        // failure is wrapped in RuntimeException.
        if (!factoryName.equals("")) {
            try {
                // setValue must have been called first, since every branch converts the stored
                // value through its toString.
                return (T) ParamFactories.getValue(factoryName, this.value.toString());
            }
            catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        }
        if (factory != NoneParaFactory.class) {
            return (T) FakeUtil.fakeObjet(factory).getValue(this.value.toString());
        }

        return (T) ParamFactories.getValue(type, this.value.toString());
    }

    public String getName() {
        return name;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public Class<T> getType() {
        return type;
    }

    public Class<?> getFactory() {
        return factory;
    }
    
    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }    

    @Override
    public String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            // Hidden params, as Table makes for row cells, show only the value badge; for example,
            // name age with value 30 gives a strong "age " label followed by a primary badge
            // holding 30.
            if(!hide) sb.append("<strong>".concat(name).concat(" </strong>"));
            sb.append("<span class=\"label label-primary\">").append(value.toString()).append("</span>");
            return sb.toString();
        } catch (Exception e) {
        	return name;
        }
    }
}
