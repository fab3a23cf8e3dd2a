/*
 * Holds a hospital's id and name as two strings with getters, setters and a labelled toString.
 */
package app.model.region;

/**
 * 医院模型类
 * 用于保存医院中的信息
 * 
 */
public class Hospital {

	private String hospitalId;
	private String hospitalName;
	
	public Hospital() {
		super();
	}
	public Hospital(String hospitalId, String hospitalName) {
		super();
		this.hospitalId = hospitalId;
		this.hospitalName = hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	@Override
	public String toString() {
		// Prints h_id and h_name quoted; a null name shows as the bare text null inside the
		// quotes.
		return "Hospital{" +
				"h_id='" + hospitalId + '\'' +
				", h_name='" + hospitalName  + '\'' +
				'}';
	}
}
