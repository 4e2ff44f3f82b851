/*
 * Holds one expected value of a test row together with its Operator and a status that starts as
 * PENDING. value() converts the operator's stored value into the result class. outputValue and
 * toString render it as a coloured label whose style follows the status.
 */
package x2br.mangaba;

import x2br.mangaba.factories.ParamFactories;

public class Result implements Operable
{
	String name; // Coluna name
	Operator operator;// Coluna operator
	Object value;
	Class resultClass;
	private MangabaTestStatusEnum status = MangabaTestStatusEnum.PENDING; 

	public Result(String name, Class resultClass)
	{
		this.name = name;
		this.resultClass = resultClass;
	}

	public Object value()
	{
		// A Throwable stands for an expected exception and is returned unconverted; anything else
		// must be a String because of the cast below, and the operator must already be set.
		if (operator.getValue() instanceof Throwable)
			return operator.getValue();
		return ParamFactories.getValue(this.resultClass, (String) this.operator.getValue());
	}

	public MangabaTestStatusEnum getStatus() {
		return status;
	}

	public void setStatus(MangabaTestStatusEnum status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public boolean isPassed() {
		return status.equals(MangabaTestStatusEnum.PASSED);
	}
	
    public void setPassed() {
    	status = MangabaTestStatusEnum.PASSED;
    }	
	
	public boolean isFailed() {
		return status.equals(MangabaTestStatusEnum.FAILED);
	}

    public void setFailed() {
    	status = MangabaTestStatusEnum.FAILED;
    }
    
	public boolean isSkipped() {
		return status.equals(MangabaTestStatusEnum.SKIPPED);
	}
	
    public void setSkipped() {
    	status = MangabaTestStatusEnum.SKIPPED;
	}
	
	public boolean isPending() {
		return status.equals(MangabaTestStatusEnum.PENDING);
	}
	
    public void setPending() {
    	status = MangabaTestStatusEnum.PENDING;
    }
    
	public Class getResultClass() {
		return resultClass;
	}

	public String outputValue() {
		// A null value is printed as the text null inside the label.
		String outValue = operator.getValue() != null ? operator.getValue().toString()
				: null;
		if(isPassed()) {
			outValue = "<span class=\"label label-success\">"+outValue+"</span>";
		} else if (isFailed()) {
			// Failed values are struck through; PENDING falls to the last branch and gets the info
			// style.
			outValue = "<span class=\"label label-danger\"><s>"+outValue+"</s></span>";
		} else if (isSkipped()) {
			outValue = "<span class=\"label label-warning\">"+outValue+"</span>";
		} else {
			outValue = "<span class=\"label label-info\">"+outValue+"</span>";
		}
		return outValue;
	}
	
	@Override
	public String toString() {
		// Prefixes the operator's padded, localized name, so the text reads as the comparison
		// followed by the labelled value.
		return operator.getName()+outputValue();
	}

	@Override
	public void setOperator(Operator rel) {
		this.operator = rel;
	}

	@Override
	public Operator getOperator() {
		return operator;
	}

}
