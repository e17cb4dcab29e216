package unnamed;

import android.view.View;

/**
 * Explains the order description. The screen that sets it does the work in
 * onDescriptionQuestionClick.
 */
public class DescriptionQuestionClickListener implements View.OnClickListener {

    public interface Host {
        void onDescriptionQuestionClick();
    }

    private final Host host;

    public DescriptionQuestionClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onDescriptionQuestionClick();
    }
}
