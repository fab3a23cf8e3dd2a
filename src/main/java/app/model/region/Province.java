/*
 * Holds one province's id and name with a raw List of cities; the constructor takes id, name, then
 * list, the same order as City.
 */
package app.model.region;

import java.util.List;

/**
 * 省份模型类
 * 用于保存省份中的信息
 * 
 */
public class Province {

	private String provinceId;
	private String provinceName;
	private List cities;
	
	public Province() {
		super();
	}
	public Province(String provinceId, String provinceName, List cities) {
		super();
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.cities = cities;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setCities(List cities) {
		this.cities = cities;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public List getCities() {
		return cities;
	}
	@Override
	public String toString() {
		// Differs in format from the other region types: square brackets and unquoted values, so a
		// null name prints as null with no quotes.
		return "Province [p_id=" + provinceId + ", p_name=" + provinceName 
				+ ", list=" + cities + "]";
	}
}
