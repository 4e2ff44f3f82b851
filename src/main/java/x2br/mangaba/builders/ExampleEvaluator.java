/*
 * Invokes a scenario method built by an ExampleBuilder through reflection and checks what it
 * returns against expected values, recording each check as a report step. evaluate chooses one of
 * three paths. An in/out table makes one call per input row and checks each result against the
 * result row at the same position. Any other table is checked against the single returned value or
 * list, and an empty table is filled from the actual values. With no table, the builder's result
 * map is used. Every comparison goes through evaluateResult, which appends a StepModel and
 * collects assertion failures instead of letting them propagate. Afterwards the steps become a
 * scenario in the feature model, and all collected failures are reported together.
 */
package x2br.mangaba.builders;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;

import x2br.mangaba.Mangaba;
import x2br.mangaba.Operator;
import x2br.mangaba.Param;
import x2br.mangaba.Result;
import x2br.mangaba.ResultProperty;
import x2br.mangaba.Table;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.template.model.FeatureModel;
import x2br.mangaba.template.model.ScenarioModel;
import x2br.mangaba.template.model.StepModel;

public class ExampleEvaluator{

    /**
     * Declared parameter order of the scenario method; getParams uses it to lay out the argument
     * array.
     */
    private final List<Param> fbParamList;
    private final Map<String, Param> paramMap;
    /**
     * Element type when the method returns a collection, otherwise the declared return type;
     * getFieldOfResult looks fields up on this class.
     */
    private final Class resultClass;
    /**
     * When null, evaluate ignores tables and checks against multiValueResultMap instead.
     */
    private final Table withResultListInTable;
    private final String scenarioMethodName;
    /**
     * Holds failures from every check of one evaluate call, so one failing check does not stop the
     * later ones.
     */
    private List<AssertionError> assertionErrors;
    private final Map<String, Result> multiValueResultMap;
    /**
     * Filled by evaluateResult in the order checks run; evaluate copies these steps into the
     * scenario model.
     */
    private List<StepModel> stepList = null;
    private FeatureModel fm = null;
    private ScenarioModel sm = null;
    private ExampleBuilder sb = null;

    public ExampleEvaluator(ExampleBuilder sb) {
        System.out.println("ESTOU NO EVALUATOR!!!!!!!");
        this.sb = sb;
        this.fbParamList = sb.fbParamList;
        // sb must already be assigned here, because realReturnClass reads sb.method.
        this.resultClass = realReturnClass(sb.resultClass);
        this.paramMap = sb.paramMap;
        this.withResultListInTable = sb.withResultListInTable;
        this.scenarioMethodName = sb.scenarioMethodName;
        this.assertionErrors = new ArrayList<AssertionError>();
        this.multiValueResultMap = sb.multiValueResultMap;
        this.fm = sb.fm;
        this.stepList = new ArrayList<StepModel>();
    }

    // For collection return types, uses the element type declared by the method's generic signature.
    private Class realReturnClass(Class resultClass) {
        if (Collection.class.isAssignableFrom(resultClass)) {
            Type returnType = sb.method.getGenericReturnType();
            if (returnType instanceof ParameterizedType) {
                ParameterizedType paramType = (ParameterizedType) returnType;
                Type[] argTypes = paramType.getActualTypeArguments();
                if (argTypes.length > 0) {
                    System.out.println("Generic type is " + argTypes[0].getClass().getName());
                    return (Class) argTypes[0];
                }

            }
        }

       // Non-collection types, and collections without a type argument, keep their declared class.
       // A method returning List<Item> yields Item, while a raw List stays List.
       return resultClass; 
    }

    /**
     * Each slot i is looked up by the name of parameter i, so the array follows declaration order.
     * For parameters a then b it holds the value mapped to a, then the one mapped to b.
     */
    public Object[] getParams() {
        Object[] ps = new Object[fbParamList.size()];
        for (int i = 0; i < ps.length; i++) {
            ps[i] = paramMap.get(fbParamList.get(i).getName()).value();
        }
        return ps;
    }

    public FeatureModel getFm() {
        return fm;
    }

    /**
     * A ResultProperty entry is compared with the named field of the returned object. Any other
     * entry is compared with the returned object itself.
     */
    private void evaluateResult(Object result) {
        for (Result res : multiValueResultMap.values()) {
            Object actual = null;
            Object expected = null;
            if (res instanceof ResultProperty) {
                actual = getFieldOfResult(result, res.getName());
                expected = res.value();
                evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
            } else {
                actual = result;
                expected = res.value();
                evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
            }
        }
    }
    /**
     * An empty table has no rows to match, so every element of the list becomes a new row.
     */
    private void evaluateResultListInEmptyTable(List<Object> results) {
        for (Object result : results) {
            evaluateResultInEmptyTable(result);
        }
    }

     private void evaluateResultListInFullTable(List<Object> results) {
        evaluateEachResultInFullTable(results);
    }
    
    /**
     * Element j is checked against row j. Elements past the last row are appended as new rows.
     * With 3 rows and 5 elements, elements 0 to 2 are checked and elements 3 and 4 are added. When
     * there are fewer elements than rows, the extra rows are not checked.
     */
    private void evaluateEachResultInFullTable(List<Object> results) {
        for (int j = 0; j < results.size(); j++) {
          Object result = results.get(j);
           System.out.println("1 withResultListInTable.rowsCount():" + withResultListInTable.rowsCount());
          if (j >= withResultListInTable.rowsCount()) {
             addRowWithResult(result);
          } else {
          // Column i of the row is read together with the header type of column i, so row and
          // header must have the same column order.
          List<Result> singleRow = withResultListInTable.getResultRow(j);
          for (int i = 0; i < withResultListInTable.colsCount(); i++) {
            Class resType = withResultListInTable.getTableHeader().getColType(i);
            Object actual = null;
            Object expected = null;
            Result res = singleRow.get(i);
            if (resType.equals(ResultProperty.class)) {
                actual = getFieldOfResult(result, res.getName());
                expected = res.value();
                evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
            } else {
                actual = result;
                expected = res.value();
                evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
            }
          }
         }
       }
    } 
    
    /**
     * index is the position of the input row that produced result, which pairs the call with its
     * expected row. Only result columns are walked, using the result column types rather than the
     * full header.
     */
    private void evaluateEachRowAsAnExampleTable(Object result, int index) {
        System.out.println("NOVA ERA 5:"+result+" ::"+index);
        List<Result> singleRow = withResultListInTable.getResultRow(index);
        System.out.println("NOVA ERA 6:"+result+" ::"+singleRow+"  \n::::"+withResultListInTable.resultColsCount());
        for (int i = 0; i < withResultListInTable.resultColsCount(); i++) {
            // The catch is per column, so an error in one column does not stop the remaining
            // columns of the row; the error is collected with the assertion errors.
            try{
                Class resType = withResultListInTable.getTableHeader().getResultColTypes().get(i);
                System.out.println("NOVA ERA 7:"+resType);
                Object actual = null;
                Object expected = null;
                Result res = singleRow.get(i);
                if (resType.equals(ResultProperty.class)) {
                    actual = getFieldOfResult(result, res.getName());
                    expected = res.value();
                    evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
                } else {
                    actual = result;
                    expected = res.value();
                    evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
                }
            } catch (Throwable ex) {
            ex.printStackTrace();
            assertionErrors.add(new AssertionError(ex));
            }    
        }
    }

    /**
     * The table has no expected values, so the result is only recorded as a new row.
     */
    private void evaluateResultInEmptyTable(Object result) {
       addRowWithResult(result);
    }

    /**
     * Builds a row whose expected value is the actual value for each column. The check therefore
     * compares a value with itself, and because the Result is marked skipped, the step is reported
     * as skipped rather than passed. The row is then appended to the table.
     */
    private void addRowWithResult(Object result) {
        List<Result> row = new ArrayList();
        List<Object> lastRow = new ArrayList();
        for (int i = 0; i < withResultListInTable.colsCount(); i++) {
            Class resType = withResultListInTable.getTableHeader().getColType(i);
            Object actual = null;
            Object expected = null;
            Result res = null;

            if (resType.equals(ResultProperty.class)) {
                // A property column takes its name from the header, and that name selects the
                // field read from the result.
                res = new ResultProperty(withResultListInTable.getTableHeader().getColName(i),this.resultClass);
                Operator op = new Operator(withResultListInTable.getTableHeader().getColOperator(i));
                res.setOperator(op);
                actual = getFieldOfResult(result, res.getName());
                op.setValue(actual);
                expected = actual;
                res.setSkipped();
                evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
            } else {
                // A whole-result column is named after the result class.
                res = new Result(this.resultClass.getName(),this.resultClass);
                Operator op = new Operator(withResultListInTable.getTableHeader().getColOperator(i));
                res.setOperator(op);
                actual = result;
                op.setValue(actual);
                expected = result;
                res.setSkipped();
                evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
            }
            row.add(res);
        }
        withResultListInTable.addResultRow(row);
    }
    /**
     * Every existing row is checked against the same single result, column by column.
     */
    private void evaluateResultInFullTable(Object result) {
        for (List<Result> singleRow : withResultListInTable.getResultRows()) {
            for (int i = 0; i < withResultListInTable.colsCount(); i++) {
                Class resType = withResultListInTable.getTableHeader().getColType(i);
                Object actual = null;
                Object expected = null;
                Result res = singleRow.get(i);
                if (resType.equals(ResultProperty.class)) {
                    actual = getFieldOfResult(result, res.getName());
                    expected = res.value();
                    evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
                } else {
                    actual = result;
                    expected = res.value();
                    evaluateResult(expected, actual, res.getOperator().getSymbol(), res, stepList);
                }
            }
        }
    }

    /**
     * Only methods annotated with Specification are called; any other method yields null.
     */
    public Object invokeExplosively(Method method,Object target, final Object... params) { 
        System.out.println("NOVA ERA 3:"+method+"    ;;  "+java.util.Arrays.toString(params));
        if(method.isAnnotationPresent(Specification.class)){           
            try{
                return new ReflectiveCallable() {
                    @Override
                    protected Object runReflectiveCall() {
                        Object ret = null;
                        try {
                           ret = method.invoke(target, params);
                        } catch (Throwable t) {
                            // An exception from the call becomes the return value. This lets the
                            // EXCEPTION operator compare its class with the expected one. A failed
                            // call itself (wrong arguments or access) is returned as it is.
                            ret = t instanceof InvocationTargetException ? t.getCause() : t;
                        }
                        return ret;
                    }
                }.run();
            } catch(Throwable ex) {
                // A Throwable escaping the call is logged and the method falls through to return
                // null.
                Logger.getLogger(ExampleEvaluator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }
    
    /**
     * Steps are recorded during the checks, and the scenario model is built from them once every
     * path has finished.
     */
    public void evaluate(Method method, Object target, ExampleBuilder eb) {
        Object result = null;
         System.out.println("NOVA ERA 0:"+withResultListInTable);
         if (withResultListInTable != null) {
          // In an in/out table each input row supplies the arguments for its own call.
          if(withResultListInTable.isInOutTable()){           
              int i = 0;   
              System.out.println("NOVA ERA 1");
              for (List<Param> lp : withResultListInTable.getInputRows()) {   
                System.out.println("NOVA ERA 2:");
                Object[] params = new Object[lp.size()];
                for (int j=0; j < params.length; j++){
                  // Arguments are taken in the order of the row's parameter cells.
                  params[j] = lp.get(j).value();
                }           
                 Object res = invokeExplosively(method,target, params);
                 System.out.println("NOVA ERA 4:"+res);
                 // The counter advances once per input row, so call k is checked against result
                 // row k.
                 evaluateEachRowAsAnExampleTable(res, i++);
              }
          } else {
              // Outside in/out tables there is one call, with arguments from the builder.
              result = invokeExplosively(method,target, sb.getParams());
              if (result instanceof List) {
                if (!withResultListInTable.isInOutTable()) {
                    if (withResultListInTable.isEmpty()) {
                        evaluateResultListInEmptyTable((List<Object>) result);
                    } else {
                        evaluateResultListInFullTable((List<Object>) result);
                    }
                }
              } else {
                // A non-list result is checked against every row, or added as the first row when
                // the table is empty.
                if (withResultListInTable.isEmpty()) {
                    evaluateResultInEmptyTable(result);
                } else {
                    evaluateResultInFullTable(result);
                }
            }
          } 
       } else {
          // With no table there is one call, and the check uses the builder's result map.
          result = invokeExplosively(method,target, sb.getParams());
          evaluateResult(result);
        }
        sm = Mangaba.getInstance().createScenarioModel(scenarioMethodName, sb.toString());
        for (StepModel stm : stepList) {
            sm.addStep(stm);
        }
        fm.addScenario(sm);
        // All messages go into one failure, such as "Scenario errors [{m1},{m2},]"; the trailing
        // comma is kept.
        if (!assertionErrors.isEmpty()) {
            StringBuilder buf = new StringBuilder("Scenario errors [");
            for (AssertionError a : assertionErrors) {
                buf.append("{").append(a.getMessage()).append("},");
            }
            buf.append("]");
            // The scenario is added to the feature model before this failure, so failed scenarios
            // still appear in the report.
            Assert.fail(buf.toString());
        }
    }

    // Unwraps InvocationTargetException so the target's own exception is rethrown.
    public abstract class ReflectiveCallable {

        public Object run() throws Throwable {
            try {
                return runReflectiveCall();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }

        protected abstract Object runReflectiveCall() throws Throwable;
    }

    /**
     * getDeclaredField finds only fields declared on resultClass itself, not inherited ones, and
     * setAccessible allows private fields. On any lookup or access failure the error is logged and
     * null is returned, so the check then runs with null as the actual value.
     */
    private Object getFieldOfResult(Object result, String fieldName) {
        try {
            Field field = resultClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(result);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(ExampleBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * The step is created and added before the check runs, so a failed check is still listed, with
     * its error as the step's result.
     */
    private void evaluateResult(Object expected, Object actual, String operator, Result res, List<StepModel> stepList) {
        // Values are formatted through String.valueOf, so the message reads, for example, "Actual
        // result [3] < expected result [5]".
        String str = String.format("Actual result [%s] %s expected result [%s]", actual, operator, expected);
        StepModel stm = Mangaba.getInstance().createStepModell(str, 1);
        stepList.add(stm);
        long stepTime = System.currentTimeMillis();
        try {
            switch (res.getOperator().getOperatorSymbol()) {
                case EQUAL_TO:
                    Assert.assertEquals(str, expected, actual);
                    break;
                case NOT_EQUAL_TO:
                    Assert.assertNotEquals(str, expected, actual);
                    break;
                case LESS_THAN:
                    if (expected instanceof Comparable && actual instanceof Comparable) {
                        // Ordering operators compare actual with expected: with actual 3 and
                        // expected 5, compareTo is negative, so LESS_THAN passes and GREATER_THAN
                        // fails.
                        Assert.assertTrue(str, ((Comparable)actual).compareTo(expected) < 0);
                    } else {
                        // Values that are not Comparable fail the check instead of throwing a
                        // ClassCastException.
                        Assert.fail("No comparable!");
                    }
                    break;
                case GREATER_THAN:
                    if (expected instanceof Comparable && actual instanceof Comparable) {
                        Assert.assertTrue(str, ((Comparable)actual).compareTo(expected) > 0);
                    } else {
                        Assert.fail("No comparable!");
                    }
                    break;
                case LESS_OR_EQUAL_TO:
                    if (expected instanceof Comparable && actual instanceof Comparable) {
                        Assert.assertTrue(str, ((Comparable)actual).compareTo(expected) <= 0);
                    } else {
                        Assert.fail("No comparable!");
                    }
                    break;
                case GREATER_OR_EQUAL_TO:
                    if (expected instanceof Comparable && actual instanceof Comparable) {
                        Assert.assertTrue(str, ((Comparable)actual).compareTo(expected) >= 0);
                    } else {
                        Assert.fail("No comparable!");
                    }
                    break;
                case EXCEPTION:
                    // Only exception classes are compared, not messages. A null actual, meaning
                    // nothing was returned or thrown, fails the check.
                    Assert.assertEquals(str, expected.getClass(), actual == null ? null : actual.getClass());
                    break;
                default:
                    // An operator without a case counts as a failed check and is recorded like any
                    // other assertion error.
                    throw new AssertionError("Invalid evaluate result to: " + str);
            }
            stm.setDuration((int) (System.currentTimeMillis() - stepTime));
            // Rows filled from actual values are skipped results, so they are never marked as
            // passed.
            if (!res.isSkipped()) {
                res.setPassed();
                stm.setPassed();
            } else {
                stm.setSkipped();
            }
        } catch (AssertionError error) {
            if (res != null) {
                res.setFailed();
            }
            stm.setFailed();
            stm.setDuration((int) (System.currentTimeMillis() - stepTime));
            // The message is escaped for the markup report. "&" is replaced first so the entities
            // added next are not escaped twice; "a<b" becomes "a&lt;b".
            String msgError = error.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            stm.setResult(msgError);
            // The error is collected rather than rethrown, and evaluate reports all collected
            // errors after the scenario is built.
            assertionErrors.add(error);
        }

    }
}
