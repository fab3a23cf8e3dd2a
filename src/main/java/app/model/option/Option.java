/*
 * Plain holder for one selectable choice: a display label, the value it stands for, a hint text
 * and an enabled flag that stays true when the no-argument constructor is used and no setter is
 * called.
 */
package app.model.option;

public class Option {

	private String label;
	private String value;
	private String hint;
	private boolean enabled = true;
	
	public Option() {

	}
	public Option(String label, String value, String hint, boolean enabled) {
		this.label = label;
		this.value = value;
		this.hint = hint;
		this.enabled = enabled;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public boolean isEnabled() {
		return enabled;
	}

}
