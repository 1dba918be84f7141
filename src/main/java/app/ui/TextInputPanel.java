/*
 * An ActionPanel that holds one multi-line EditText and shows the title as that field's hint
 * rather than as a heading.
 */
package app.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

public final class TextInputPanel extends ActionPanel {

	private EditText input;
	private int mode;
	private int maxLength;

	public TextInputPanel(String title, String text, int maxLength) {
		this.input = new EditText(this.container.getContext());
		this.container.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.container.addView(this.input);

		// The setTitle override writes the hint to input, so input must exist before this call.
		// The panel's own title view is never created here.
		this.setTitle(title);
		this.setText(text);
		this.maxLength = maxLength;
		// Set after setText, so the initial text is not truncated, but later edits are.
		this.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

		this.mode = 0;
		this.input.setInputType(InputType.TYPE_CLASS_TEXT);
		this.input.setSingleLine(false);
	}

	public final String getText() {
		return this.input.getText().toString();
	}

	@Override
	public final void setTitle(String label) {
		this.input.setHint(label);
	}

	public final void setText(String text) {
		this.input.setText(text);
	}
}
