package app.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.host.ActivityHolder;

/**
 * Widget wrapping an EditText whose hint, initial text, length limit and input type come from the
 * constructor. The low 16 bits of flags choose the input class and the high bits one modifier.
 */
public final class TextInputItem extends Widget {

	public EditText editor;
	private int flags;
	public int maxLength;

	public TextInputItem(String hint, String text, int maxLength, int flags) {

		this.editor = new EditText(ActivityHolder.instance.getActivity());
		this.editor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.editor.setHint(hint);
		this.editor.setText(text);
		this.maxLength = maxLength;
		// The filter is installed after setText, so the initial text is not cut to maxLength, but
		// later edits are.
		this.editor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		this.flags = flags;

		int type = InputType.TYPE_CLASS_TEXT;
		// the low 16 bits select the kind of input
		switch (flags & 0xFFFF) {
		case 0:
			break;
		case 1:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case 2:
			type = InputType.TYPE_CLASS_NUMBER;
			break;
		case 3:
			type = InputType.TYPE_CLASS_PHONE;
			break;
		case 4:
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case 5:
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			break;
		default:
			// Unknown low values set TYPE_NULL, which turns off keyboard-driven input.
			type = InputType.TYPE_NULL;
			break;
		}

		// the high bits carry a single modifier
		switch (flags & ~0xFFFF) {
		case 0x10000:
			type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case 0x20000:
			// This case leaves the type unchanged and disables the editor.
			this.editor.setEnabled(false);
			break;
		case 0x40000:
		case 0x80000:
			type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		case 0x100000:
			type = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case 0x200000:
			type = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		default:
			break;
		}
		this.editor.setInputType(type);
	}

	@Override
	protected final View getView() {
		return this.editor;
	}

	public final void insertText(String text, int position) {
		// The position must lie within the current text length.
		this.editor.getEditableText().insert(position, text);
	}

	public final String getText() {
		return this.editor.getText().toString();
	}
}
