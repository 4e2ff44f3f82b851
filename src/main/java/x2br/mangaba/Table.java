/*
 * Builds a results table for a report. A TableHeader defines the columns, then addRow turns each
 * row of cell values into Result objects for expected values and hidden Param copies for inputs.
 * resultRows and inputRows grow together, so index i in both refers to the same row. toString
 * walks the two lists side by side to render an HTML table.
 */
package x2br.mangaba;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import x2br.mangaba.util.MangabaUtil;

public class Table {

	TableHeader tableHeader;
	List<List<Result>> resultRows; // Pra cada uma das linhas (row)
	List<List<Param>> inputRows; // Pra cada uma das linhas (row)

	String name;
	private Class resultClass;
	/**
	 * Templates for input columns, keyed by column name; when null, addRow records no inputs.
	 */
	private Map<String, Param> paramMap;
	private boolean inOutTable = false;

	public Table(String tableName, Class resultClass) {
		this(tableName, resultClass, false, null);
	}

	public Table(String tableName, Class resultClass, boolean inOutTable, Map<String, Param> paramMap) {
		this.name = tableName;
		this.resultClass = resultClass;
		tableHeader = new TableHeader(this);
		resultRows = new ArrayList<>();
		inputRows = new ArrayList<>();
		this.inOutTable = inOutTable;
		this.paramMap = paramMap;
	}
	
	public boolean isInOutTable() {
		return this.inOutTable;
	}

	public String getName() {
		return name;
	}

	public int colsCount() {
		return tableHeader.colsCount();
	}
	
	public int resultColsCount() {
		return tableHeader.resultColsCount();
	}

	public TableHeader getTableHeader() {
		return tableHeader;
	}

	public int rowsCount() {
		return resultRows.size();
	}

	public boolean isEmpty() {
		return resultRows.isEmpty();
	}

	public void addResultRow(List<Result> row) {
		resultRows.add(row);
		// Adds an empty input row so the two lists stay aligned by index.
		inputRows.add(new ArrayList<>());
	}

	public List<Result> getResultRow(int index) {
		return resultRows.get(index);
	}

	public List<List<Result>> getResultRows() {
		return resultRows;
	}

	public List<Param> getInputRow(int index) {
		return inputRows.get(index);
	}

	public List<List<Param>> getInputRows() {
		return inputRows;
	}

	/**
	 * columnValues must hold at least colsCount entries, in header order; any extra values are
	 * ignored.
	 */
	public Table addRow(Object... columnValues) {
		// Coluna -> coluna da tabela que esta sendo trabalhada no momento
		System.out.println("Ini add lina:" + columnValues);
		Result res = null;
		List<Result> row = new ArrayList<>();
		List<Param> inputRow = new ArrayList<>();

		// Percorre as colunas dessa linha
		for (int i = 0; i < colsCount(); i++) {
			System.out.println("**\n**\ncolumnValues[i]:" + columnValues[i] + "\n**");
			
			Class type = tableHeader.getColType(i); // Pega o tipo em si da coluna atual, pode ser do tipo Result,
													// ResultProperty ou Param<String>

			if (type == Result.class || type == ResultProperty.class) {
				// A Result column names itself after the result class, while a ResultProperty
				// column uses its own column name as the property to read.
				if (type == Result.class) {
					// resultClass - Classe
					res = new Result(this.resultClass.getName(), this.resultClass);
				} else if (type == ResultProperty.class) {
					// getColName - Nome da propriedade
					res = new ResultProperty(tableHeader.getColName(i), this.resultClass);
				} 

				Operator opx = new Operator(tableHeader.getColOperator(i));
				opx.setValue(columnValues[i]);

				res.setOperator(opx);
				row.add(res);
			} else if (type == Param.class && paramMap != null && paramMap.containsKey(tableHeader.getColName(i))) {
				
				Param p = paramMap.get(tableHeader.getColName(i));
				// A fresh copy per row leaves the template in paramMap unchanged; hiding it drops
				// the name, so the cell shows only the value.
				Param fake = new Param(p.name, p.type, p.factory, p.factoryName);
				fake.setHide(true);
				fake.setValue(columnValues[i]);

				inputRow.add(fake);
			}
		} //Fim do FOR	
		
		resultRows.add(row);
		inputRows.add(inputRow);
		System.out.println("Fim add linha");
				
		return this;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("<h2>" + name + "</h2><p><div class=\"table-responsive\">").append(
				"<table class=\"table table-striped\"><thead><tr>");
		for (String colName : tableHeader.getColNames()) {
			buf.append("<th>").append(MangabaUtil.toTitleCase(colName)).append("</th>");
		}
		buf.append("</tr></thead><tbody>");

		for (int i = 0; i < resultRows.size(); i++) {
			List<Result> row = resultRows.get(i);
			buf.append("<tr>");
			// Cells are written as all inputs and then all results, so the headers line up with
			// them only when every Param column comes before the result columns.
			for (Param p : inputRows.get(i)) {
				buf.append("<td>").append(p.toString()).append("</td>");
			}

			for (Result o : row) {
				buf.append("<td>").append(o.outputValue()).append("</td>");
			}
			buf.append("</tr>");
		}

		buf.append("</tbody></table></div>");

		return buf.toString();
	}

}
