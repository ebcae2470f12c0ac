/*
 * Holds a title, text fields and commands, and builds them into a native Android layout when
 * Display shows it. view makes new widgets on each call, and each button looks up the listener
 * when it is clicked, so setCommandListener still works after the view has been made.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class Form implements Displayable {
	private String title;
	private Vector fields = new Vector();
	private Vector commands = new Vector();
	private CommandListener listener;

	public Form(String title) {
		this.title = title;
	}

	public int append(TextField field) {
		fields.addElement(field);
		// Returns the index of the new field.
		return fields.size() - 1;
	}

	public void addCommand(Command cmd) {
		commands.addElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	/** The native input screen: title, one EditText per TextField, one Button per Command. */
	View view(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView t = new TextView(context);
		t.setText(title);
		root.addView(t);
		// Fields appear top to bottom in the order they were appended.
		for (int i = 0; i < fields.size(); i++)
			root.addView(((TextField) fields.elementAt(i)).view(context));
		LinearLayout bar = new LinearLayout(context);
		for (int i = 0; i < commands.size(); i++) {
			final Command cmd = (Command) commands.elementAt(i);
			Button b = new Button(context);
			b.setText(cmd.getLabel());
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set, a click does nothing.
					if (listener != null)
						listener.commandAction(cmd, Form.this);
				}
			});
			bar.addView(b);
		}
		root.addView(bar);
		return root;
	}
}
