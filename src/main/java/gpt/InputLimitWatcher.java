/*
 * Enforces a length limit, and optionally a forbidden pattern, on an EditText. onTextChanged
 * records where the latest edit put its text, and afterTextChanged checks that text and deletes it
 * if it breaks a rule. The watcher detaches itself around its own delete so that the undo does not
 * trigger a new check.
 */
package gpt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Keeps a field within its length, and, when given a pattern, free of the characters it matches:
 * an edit that breaks either rule is taken back and its tip is shown.
 */
public class InputLimitWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxLength;
    private final int lengthTipRes;
    private final Pattern forbidden;
    private final int formatTipRes;
    /**
     * Start and length of the text inserted by the latest change, as reported by onTextChanged;
     * afterTextChanged relies on these.
     */
    private int editStart;
    private int editCount;

    public InputLimitWatcher(EditText editText, int maxLength, int lengthTipRes) {
        this(editText, maxLength, lengthTipRes, null, 0);
    }

    public InputLimitWatcher(EditText editText, int maxLength, int lengthTipRes, Pattern forbidden, int formatTipRes) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.lengthTipRes = lengthTipRes;
        this.forbidden = forbidden;
        this.formatTipRes = formatTipRes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editStart = start;
        editCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A tip of 0 also means that no rule was broken, so a rule whose tip resource is 0 never
        // takes an edit back.
        int tip = 0;
        // Length is checked first and wins over format. Example: maxLength 5 and "abcd" with "xy"
        // pasted at 4 gives length 6, so characters 4 to 6 are deleted and "abcd" is left.
        if (s.length() > maxLength) {
            tip = lengthTipRes;
        } else if (forbidden != null && forbidden.matcher(s.subSequence(editStart, editStart + editCount)).find()) {
            tip = formatTipRes;
        }
        if (tip != 0) {
            // Without removing the listener first, the delete would call afterTextChanged again
            // while editStart and editCount still describe the old edit.
            editText.removeTextChangedListener(this);
            s.delete(editStart, editStart + editCount);
            editText.addTextChangedListener(this);
            Toast.makeText(editText.getContext(), tip, Toast.LENGTH_SHORT).show();
        }
    }
}
