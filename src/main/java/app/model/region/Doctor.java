/*
 * Holds a doctor's id and name as two strings with getters, setters and a labelled toString.
 */
package app.model.region;

/**
 * 医生模型类
 * 用于保存医生中的信息
 * 
 */
public class Doctor {

	private String doctorId;
	private String doctorName;
	
	public Doctor() {
		super();
	}
	public Doctor(String doctorId, String doctorName) {
		super();
		this.doctorId = doctorId;
		this.doctorName = doctorName;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	@Override
	public String toString() {
		// The labels match Dist's toString, so log lines of the two differ only in the class
		// prefix and Dist's list.
		return "Doctor{" +
				"d_id='" + doctorId + '\'' +
				", d_name='" + doctorName + '\'' +
				'}';
	}
}
