package unnamed;

import android.widget.EditText;

/**
 * Keeps spaces out of a password field: they are removed as they are typed, the caret staying
 * where it was.
 */
public class EditTextHelper {

    public static void apply(EditText editText) {
        String input = editText.getText().toString();
        if (input.contains(" ")) {
            int caret = editText.getSelectionStart();
            String stripped = input.replace(" ", "");
            editText.setText(stripped);
            editText.setSelection(Math.max(0, Math.min(stripped.length(), caret - (input.length() - stripped.length()))));
        }
    }
}
