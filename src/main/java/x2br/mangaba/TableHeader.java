/*
 * Keeps a table's columns as three lists indexed by column position: name, column class and
 * operator. The column class sorts a column into inputs (Param) or results (Result,
 * ResultProperty). The filtered getters rebuild their lists on every call, so counts reflect the
 * columns added so far.
 */
package x2br.mangaba;

import java.util.ArrayList;
import java.util.List;

public class TableHeader
{
    /**
     * Param, Result or ResultProperty for each column; Table.addRow ignores columns of any other
     * class.
     */
    private final List<Class> colTypes = new ArrayList<>();
    private final List<String> colNames = new ArrayList<>();
    private List<Operator.OperatorEnum> colOperators = new ArrayList<>();
    private final Table table;

    public TableHeader(Table table)
    {
        this.table = table;
    }

    public void addCol(String colName, Class colType, Operator.OperatorEnum operator)
    {
		// The three lists are appended together so one index addresses the same column in each; a
		// failure is only printed, not rethrown.
		try {
			// Add o NOME da coluna
			this.colNames.add(colName);

			// Add o TIPO da coluna
			this.colTypes.add(colType);

			// Add o RELACIONAMENTO respectivo a essa coluna
			this.colOperators.add(operator);
    	} catch (Throwable ex) {
			ex.printStackTrace();
		}
    }

    public List<String> getInputColNames() {
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < colTypes.size(); i++) {
            if (colTypes.get(i) == Param.class) {
                list.add(colNames.get(i));            	
            }
        }

        return list;
    }
    
    public int inputColsCount(){
    	return getInputColNames().size();
    }
    
    public int resultColsCount(){
    	return getResultColNames().size();
    }    
    
    public List<Class> getInputColTypes() {
        ArrayList<Class> list = new ArrayList<Class>();

        for (Class type : colTypes) {
            if (type == Param.class) {
                list.add(type);
            }
        }

        return list;
    }    
    
    public List<String> getResultColNames() {
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < colTypes.size(); i++) {
            if (colTypes.get(i) == Result.class || colTypes.get(i) == ResultProperty.class) {
                list.add(colNames.get(i));            	
            }
        }

        return list;
    }
    
    public List<Class> getResultColTypes() {
        ArrayList<Class> list = new ArrayList<Class>();

        for (Class type : colTypes) {
            if (type == Result.class || type == ResultProperty.class) {
                list.add(type);
            }
        }

        return list;
    }      

    /**
     * Returns the live list, so changes made through it alter the header directly.
     */
    public List<Class> getColTypes()
    {
        return colTypes;
    }

    public List<String> getColNames()
    {
        return colNames;
    }

    public List<Operator.OperatorEnum> getColOperators() {
        return colOperators;
    }

    public Class getColType(int index)
    {
        return this.colTypes.get(index);
    }

    public String getColName(int index)
    {
        return this.colNames.get(index);
    }

    public Operator.OperatorEnum getColOperator(int index)
    {
        return this.colOperators.get(index);
    }

    /**
     * The replacement list must have one entry per column in the same order, since getColOperator
     * reads it by column index.
     */
    public void setColoperators(List<Operator.OperatorEnum> colOperators)
    {
        this.colOperators = colOperators;
    }

    public int colsCount()
    {
        // Counts every column, inputs and results alike; for example, two Param columns and one
        // Result column give 3.
        return this.colNames.size();
    }

    public Table getTable() {
        return table;
    }
}
