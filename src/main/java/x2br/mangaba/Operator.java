/*
 * Pairs a comparison kind with the expected value of one table cell, plus a flag to hide it. The
 * enum gives each kind a display symbol and a key. The key's localized text comes from Mangaba's
 * resource bundle, and reports print it between a column and its value.
 */
package x2br.mangaba;

public class Operator {
	
    private boolean hide;
    /**
     * Holds the raw cell value passed to Table.addRow; Result reads it back either as a String to
     * convert or as a Throwable.
     */
    private Object value;
    private OperatorEnum operatorSymbol;

    public Operator( OperatorEnum operatorSymbol)
    {
        this.operatorSymbol = operatorSymbol;
        this.hide = false;
    }

    public Object getValue()
    {
        return this.value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
    
    public Operator.OperatorEnum getOperatorSymbol(){
        return this.operatorSymbol;
    }
    
    public String getSymbol()
    {
        return this.operatorSymbol.getSymbol();
    } 

    public String getName()
    {
        return this.operatorSymbol.getName();
    }
    
    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public enum OperatorEnum
    {
        EQUAL_TO("=", "equalTo"),
        NOT_EQUAL_TO("<>", "notEqualTo"),
        LESS_THAN("<", "lessThan"),
        GREATER_THAN(">", "greaterThan"),
        LESS_OR_EQUAL_TO("<=", "lessOrEqualTo"),
        GREATER_OR_EQUAL_TO(">=", "greaterOrEqualTo"),
        EXCEPTION("Throwable", "exception");
        
        
        String symbol;
        String name;

        OperatorEnum(String symbol, String name)
        {
            this.symbol = symbol;
            this.name = name;
        }

        public String getSymbol()
        {
            return this.symbol;
        }

        public String getName()
        {
            // Pads the translated text with one space on each side so it joins directly with
            // neighbouring report fragments.
            return " " + Mangaba.getI18nValue(this.name) + " ";
        }                
    }
    
    @Override
    public String toString() {
        return "Operator{" + "value=" + value + '}';
    }
}
