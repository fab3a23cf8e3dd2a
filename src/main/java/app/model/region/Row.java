/*
 * Holds a row's id, name and a raw List of children; like Dist, the constructor takes the list
 * before the name.
 */
package app.model.region;

import java.util.List;

public class Row {

	private String rowId;
	private String rowName;
	private List children;
	public Row() {
		super();
	}
	public Row(String rowId, List children, String rowName) {
		super();
		this.rowId = rowId;
		this.children = children;
		this.rowName = rowName;
	}
	
	public String getRowId() {
		return rowId;
	}
	public void setChildren(List children) {
		this.children = children;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public List getChildren() {
		return children;
	}
	public void setRowName(String rowName) {
		this.rowName = rowName;
	}
	public String getRowName() {
		return rowName;
	}
	@Override
	public String toString() {
		// Uses the labels p_id and p_name, the same as Province, so the field labels alone do not
		// tell the two apart.
		return "Row{" +
				"p_id='" + rowId + '\'' +
				", p_name='" + rowName + '\'' +
				", list=" + children +
				'}';
	}

}
