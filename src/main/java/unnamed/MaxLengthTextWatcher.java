/*
 * Cleans an EditText's content after each edit: matches of the optional forbidden pattern are
 * removed with their tip; when there are none, text beyond maxLength is cut with the length tip.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps an input to at most maxLength characters and, when given a pattern, removes what it
 * matches (such as emoji); each cut shows its tip.
 */
public class MaxLengthTextWatcher implements TextWatcher {

    private final EditText editText;

    private final int maxLength;

    private final int lengthTipRes;

    /**
     * Stays null with the three-argument constructor, and then the pattern check is skipped.
     */
    private Pattern forbidden;

    private int forbiddenTipRes;

    public MaxLengthTextWatcher(EditText editText, int maxLength, int lengthTipRes) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.lengthTipRes = lengthTipRes;
    }

    public MaxLengthTextWatcher(EditText editText, int maxLength, int lengthTipRes, Pattern forbidden,
                                int forbiddenTipRes) {
        this(editText, maxLength, lengthTipRes);
        this.forbidden = forbidden;
        this.forbiddenTipRes = forbiddenTipRes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (forbidden != null) {
            Matcher matcher = forbidden.matcher(s);
            if (matcher.find()) {
                // Replacing the whole text fires this watcher again; the return below leaves the
                // length check to that nested call, which sees the text with the forbidden matches
                // removed.
                s.replace(0, s.length(), matcher.replaceAll(""));
                Toast.makeText(editText.getContext(), forbiddenTipRes, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // For example, with maxLength 10, pasting 14 characters deletes indices 10 to 13, keeps
        // the first 10 and shows the length tip once.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            Toast.makeText(editText.getContext(), lengthTipRes, Toast.LENGTH_SHORT).show();
        }
    }
}
