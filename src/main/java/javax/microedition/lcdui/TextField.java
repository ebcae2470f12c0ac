/*
 * Holds a text field's string and, once view builds an Android EditText for it, keeps the two in
 * step. Edits in the widget flow back into text through a watcher, and setString pushes new text
 * out to the widget.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextField {
	public static final int NUMERIC = 2;

	private String label;
	private String text;
	private int maxSize;
	private int constraints;
	private EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		this.label = label;
		// Null becomes the empty string, so getString never returns null.
		this.text = text == null ? "" : text;
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	public String getString() {
		return text;
	}

	public void setString(String text) {
		this.text = text == null ? "" : text;
		// Off the main thread only the field changes, and the widget keeps its old text.
		if (edit != null && Looper.myLooper() == Looper.getMainLooper())
			edit.setText(this.text);
	}

	public int getMaxSize() {
		return maxSize;
	}

	EditText view(Context context) {
		edit = new EditText(context);
		edit.setHint(label);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		// Only the low 16 bits hold the constraint kind, so NUMERIC still gets the number keyboard
		// when higher flag bits are set.
		if ((constraints & 0xffff) == NUMERIC)
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setText(text);
		edit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				text = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		return edit;
	}
}
