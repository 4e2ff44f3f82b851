/*
 * Builds one example of a scenario as an ordered list of fragments: plain text, parameter values,
 * result expectations and tables. The constructor reflects on the test class to find a declared
 * method carrying @Specification, derives its result type (the element type for collections), and
 * registers each @Param-annotated parameter by name. The text, param, result and resultProperty
 * calls append fragments in call order. OperatorBuilder attaches a comparison to a Result and
 * hands back the outer builder, while TableBuilder and TableHeaderBuilder shape a Table that is
 * already in the list. toString joins the fragments, and getParams supplies the parameter values
 * in declaration order.
 */
package x2br.mangaba.builders;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runners.model.InitializationError;

import x2br.mangaba.Operable;
import x2br.mangaba.Operator;
import x2br.mangaba.Param;
import x2br.mangaba.Result;
import x2br.mangaba.ResultProperty;
import x2br.mangaba.Table;
import x2br.mangaba.TableHeader;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.template.model.FeatureModel;
import x2br.mangaba.template.model.ScenarioModel;

public class ExampleBuilder {

    private Class testClass;
    protected Class resultClass;
    protected Method method;
    /**
     * Holds one Param per method parameter in declaration order; getParams relies on this order to
     * build the invocation arguments.
     */
    protected List<Param> fbParamList = new ArrayList<>();
    /**
     * Ordered fragments (String, Param, Result, ResultProperty, Table) whose toString outputs are
     * joined by toString below.
     */
    private List<Object> feature;
    protected Map<String, Param> paramMap;
    /**
     * Keyed by the result's simple class name or the property name, so a repeated result() or
     * resultProperty() call with the same key overwrites the earlier entry.
     */
    protected Map< String, Result> multiValueResultMap;
    private Object result;
    private List<AssertionError> assertionErrors;
    /**
     * Reference to this instance, returned by the inner builders so a chain resumes on the outer
     * builder.
     */
    private ExampleBuilder sb;
    protected FeatureModel fm = null;
    private ScenarioModel sm = null;
    protected String scenarioMethodName;
    /**
     * Set by both table methods, so only the most recently created table is kept.
     */
    protected Table withResultListInTable = null;
    
    /**
     * initParams does all the reflection; its InitializationError is logged and then rethrown, so
     * a failed build never yields an instance.
     */
    public ExampleBuilder(Class testClass, String scenarioMethodName, FeatureModel fm) throws InitializationError {
        try {
            this.scenarioMethodName = scenarioMethodName;
            this.testClass = testClass;
            this.fm = fm;
            sb = this;
            initParams();
        } catch (InitializationError ex) {
            Logger.getLogger(ExampleBuilder.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * resultClass is set by initParams; for a Collection return type the element type is compared,
     * so a List<Void> return would also count as void.
     */
    public boolean isVoidReturnType() {
        return resultClass.equals(void.class);
    }

    private void initParams() throws InitializationError {
        paramMap = new HashMap<>();
        assertionErrors = new ArrayList<>();
        multiValueResultMap = new HashMap<>();
        feature = new ArrayList<>();
        for (Method m : testClass.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Specification.class)) {
                method = m;
                // Only the first match is used.
                break;
            }
        }

        // Must run after the method lookup, since it reads the method's return type.
        resultClass = realReturnClass();

        // Every parameter must have @Param, otherwise initialization fails; a method with no
        // parameters passes and yields an empty list.
        for (Parameter p : method.getParameters()) {
            if (p.isAnnotationPresent(x2br.mangaba.annotations.Param.class)) {
                x2br.mangaba.annotations.Param param = p.getDeclaredAnnotation(x2br.mangaba.annotations.Param.class);
                fbParamList.add(new Param(param.name(), p.getType(), param.createWith(), param.factoryName()));
            } else {
                throw new InitializationError("Exception during initialization with a method that must have the parameters annotated with @Param(name=\"paramenterName\").");
            }
        }
        for (Param p : fbParamList) {
            paramMap.put(p.getName(), p);
        }
    }

    public ExampleBuilder text(String text) {
        feature.add(text);
        return this;
    }

    public ExampleBuilder param(String name, Object value) {
        return param(name, value, false);
    }

    /**
     * An unknown name returns null, so chaining another call after it throws a
     * NullPointerException. The same Param instance is added each time, so giving one name twice
     * leaves both positions showing the last value and hide flag.
     */
    public ExampleBuilder param(String name, Object value, boolean hideParamName) {
        if (paramMap.containsKey(name)) {
            Param p = paramMap.get(name);
            p.setHide(hideParamName);
            p.setValue(value);
            feature.add(p);
            return this;
        } else {
            return null;
        }
    }

    /**
     * Each comparison method creates an Operator of its kind, copies the hide flag, sets the
     * value, attaches the Operator to the wrapped Result and returns the outer builder.
     */
    public class OperatorBuilder {

        Operator op;
        Operable operable;
        private boolean hideOperatorName;

        public OperatorBuilder(Operable operable) {
            this(operable, false);
        }

        public OperatorBuilder(Operable operable, boolean hideOperatorName) {
            this.operable = operable;
            this.hideOperatorName = hideOperatorName;
        }

        /**
         * The throwable is created through its no-argument constructor; if that fails, the error
         * is only logged and the operator is still attached with no value set.
         */
        public ExampleBuilder expectedException(Class<? extends Throwable> throwableClass) {
            op = new Operator(Operator.OperatorEnum.EXCEPTION);
            op.setHide(hideOperatorName);
            try {
                op.setValue(throwableClass.newInstance());
            } catch (IllegalAccessException | InstantiationException ex) {
                Logger.getLogger(ExampleBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
            operable.setOperator(op);
            return sb;
        }

        public ExampleBuilder equalTo(Object value) {
            op = new Operator(Operator.OperatorEnum.EQUAL_TO);
            op.setHide(hideOperatorName);
            op.setValue(value);
            operable.setOperator(op);
            return sb;
        }

        public ExampleBuilder notEqualTo(Object value) {
            op = new Operator(Operator.OperatorEnum.NOT_EQUAL_TO);
            op.setHide(hideOperatorName);
            op.setValue(value);
            operable.setOperator(op);
            return sb;
        }

        public ExampleBuilder lessThan(Object value) {
            op = new Operator(Operator.OperatorEnum.LESS_THAN);
            op.setHide(hideOperatorName);
            op.setValue(value);
            operable.setOperator(op);
            return sb;
        }

        public ExampleBuilder greaterThan(Object value) {
            op = new Operator(Operator.OperatorEnum.GREATER_THAN);
            op.setHide(hideOperatorName);
            op.setValue(value);
            operable.setOperator(op);
            return sb;
        }

        public ExampleBuilder lessOrEqualTo(Object value) {
            op = new Operator(Operator.OperatorEnum.LESS_OR_EQUAL_TO);
            op.setHide(hideOperatorName);
            op.setValue(value);
            operable.setOperator(op);
            return sb;
        }

        public ExampleBuilder greaterOrEqualTo(Object value) {
            op = new Operator(Operator.OperatorEnum.GREATER_OR_EQUAL_TO);
            op.setHide(hideOperatorName);
            op.setValue(value);
            operable.setOperator(op);
            return sb;
        }
    }

    /**
     * The Result is named after the simple class name of resultClass; for example, a method
     * returning List<Integer> gives "Integer". The Result enters feature now and receives its
     * operator later through the returned builder.
     */
    public OperatorBuilder result() {
        Result result = new Result(resultClass.getSimpleName(), resultClass);
        OperatorBuilder op = new OperatorBuilder(result);
        feature.add(result);
        multiValueResultMap.put(resultClass.getSimpleName(), result);
        return op;
    }

    public OperatorBuilder resultProperty(String propertyName) {
        ResultProperty result = new ResultProperty(propertyName, resultClass);
        OperatorBuilder op = new OperatorBuilder(result);
        feature.add(result);
        multiValueResultMap.put(result.getName(), result);
        return op;
    }

    /**
     * Wraps a Table built from resultClass and paramMap; one TableHeaderBuilder is created with it
     * and reused by every withHeader call.
     */
    public class TableBuilder {

        TableHeaderBuilder thb;
        Table table;

        public TableBuilder(String tableName) {
            this(tableName, false);
        }

        public TableBuilder(String tableName, boolean isInOutTable) {
            System.out.println("Criando TableBuilder:"+tableName);
            this.table = new Table(tableName, resultClass, isInOutTable, paramMap);
            this.thb = new TableHeaderBuilder(this);
            System.out.println("Fim Criando TableBuilder:"+tableName);
        }

        public ExampleBuilder endTable() {
            return sb;
        }

        public TableHeaderBuilder withHeader() {
            return thb;
        }

        /**
         * Values are passed to Table.addRow exactly as given.
         */
        public TableBuilder addRow(Object... columnValues) {
            System.out.println("TableBuilder addRow:"+columnValues);
            table.addRow(columnValues);
            return this;
        }
    }

    /**
     * The table enters feature before any rows exist; because the same Table object is shared,
     * rows added later still appear in toString output.
     */
    public TableBuilder withResultListInTable(String tableName) {
        TableBuilder table = new TableBuilder(tableName);
        feature.add(table.table);
        withResultListInTable = table.table;
        return table;
    }

    /**
     * Same as withResultListInTable, but the Table is created with isInOutTable set to true.
     */
    public TableBuilder eachRowAsAnExampleInTable(String tableName) {
        TableBuilder table = new TableBuilder(tableName, true);
        feature.add(table.table);
        withResultListInTable = table.table;
        return table;
    }

    /**
     * Edits the TableHeader owned by the table. Column kinds are told apart by class: Param for
     * inputs, and Result or ResultProperty together with their operator.
     */
    public class TableHeaderBuilder {

        TableBuilder tb;
        TableHeader th;

        public TableHeaderBuilder(TableBuilder tb) {
            System.out.println("Criando TableHeaderBuilder:"+tb.table.getName());
            this.tb = tb;
            this.th = tb.table.getTableHeader();
            System.out.println("FIM Criando TableHeaderBuilder:"+tb.table.getName());
        }

        public TableHeaderBuilder addColummInputName(String name){
            System.out.println("TableHeaderBuilder addColummInputName:"+name);
            // Input columns carry no operator, so null is passed.
            th.addCol(name, x2br.mangaba.Param.class,null);
            return this;
        }
        public TableHeaderBuilder addColummResultName(String name, Operator.OperatorEnum operator){
            // A null operator throws here, before the column is added.
            System.out.println("TableHeaderBuilder addColummResultName:"+name+"  =>"+operator.getName());
            th.addCol(name, x2br.mangaba.Result.class, operator);
            return this;
        }
        public TableHeaderBuilder addColummResultPropertyName(String name, Operator.OperatorEnum operator){
            System.out.println("TableHeaderBuilder addColummResultPropertyName:"+name+"  =>"+operator.getName());
            // Any failure while adding the column is printed and ignored, so the chain continues
            // without that column.
            try{
                th.addCol(name, x2br.mangaba.ResultProperty.class, operator);
            }catch(Throwable ex){
                ex.printStackTrace();
            }
            return this;
        }
        public TableBuilder endHeader() {
            return tb;
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Tracks whether the previous fragment ended with a space, so that a leading space on the
        // next fragment is dropped. For example, "Given " followed by " 5" produces "Given 5".
        boolean hasSpace = false;
        try {

            for (Object ob : feature) {
                if (hasSpace && ob.toString().startsWith(" ")) {
                    buf.append(ob.toString().substring(1));
                } else {
                    buf.append(ob.toString());
                }
                hasSpace = ob.toString().endsWith(" ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Values are read through paramMap, which param() updates, in the order of the method's
     * parameters.
     */
    public Object[] getParams() {
        Object[] ps = new Object[fbParamList.size()];
        for (int i = 0; i < ps.length; i++) {
            ps[i] = paramMap.get(fbParamList.get(i).getName()).value();
        }
        return ps;
    }

    // Para coleções, retorna o tipo dos elementos em vez do tipo da coleção
    private Class realReturnClass() {
        // The first type argument must be a plain class: List<String> gives String, while a raw
        // List is not a ParameterizedType and returns List itself. Map is not a Collection and is
        // returned unchanged.
        Class resultClass = method.getReturnType();
        if (Collection.class.isAssignableFrom(resultClass)) {
            Type returnType = method.getGenericReturnType();
            if (returnType instanceof ParameterizedType) {
                ParameterizedType paramType = (ParameterizedType) returnType;
                Type[] argTypes = paramType.getActualTypeArguments();
                if (argTypes.length > 0) {
                    return (Class) argTypes[0];

                }
            }
        }
        return resultClass;
    }

}
