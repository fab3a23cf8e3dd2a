/*
 * Holds one district's id and name with a raw List of rows; unlike City, the constructor takes the
 * list before the name, so swapped string arguments still compile.
 */
package app.model.region;

import java.util.List;

/**
 * 区县模型类
 * 用于保存区县中的信息
 * 
 */
public class Dist {

	private String distId;
	private String distName;
	private List rows;
	public Dist() {
		super();
	}
	public Dist(String distId, List rows, String distName) {
		super();
		this.distId = distId;
		this.rows = rows;
		this.distName = distName;
	}
	
	public List getRows() {
		return rows;
	}
	public void setDistId(String distId) {
		this.distId = distId;
	}
	public void setRows(List rows) {
		this.rows = rows;
	}
	public String getDistId() {
		return distId;
	}
	public void setDistName(String distName) {
		this.distName = distName;
	}
	public String getDistName() {
		return distName;
	}
	@Override
	public String toString() {
		// Uses the labels d_id and d_name, the same ones Doctor prints, and prints rows through
		// the list's toString.
		return "Dist{" +
				"d_id='" + distId + '\'' +
				", d_name='" + distName + '\'' +
				", list=" + rows +
				'}';
	}

}
