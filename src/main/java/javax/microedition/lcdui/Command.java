/*
 * A named action; Form shows its label on a button and passes it back to the listener when that
 * button is clicked.
 */
package javax.microedition.lcdui;

public class Command {
	private String label;
	private int type;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.type = commandType;
	}

	public int getCommandType() {
		return type;
	}

	public String getLabel() {
		return label;
	}
}
