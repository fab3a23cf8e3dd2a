/*
 * Holds one city's id and name along with a raw List of districts, so the element type is whatever
 * the caller stores; the constructor takes id, name, then list.
 */
package app.model.region;

import java.util.List;

/**
 * 城市模型类
 * 用于保存城市中的信息
 * 
 */
public class City {

	private String cityId;
	private String cityName;
	private List districts;
	public City() {
		super();
	}
	public City(String cityId, String cityName, List districts) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		this.districts = districts;
	}
	
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setDistricts(List districts) {
		this.districts = districts;
	}
	public List getDistricts() {
		return districts;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
	@Override
	public String toString() {
		// Labels the fields c_id, c_name and list rather than by their field names, and prints the
		// districts through the list's own toString, so each element's toString appears inline.
		return "City{" +
				"c_id='" + cityId + '\'' +
				", c_name='" + cityName + '\'' +
				", list=" + districts +
				'}';
	}

}
