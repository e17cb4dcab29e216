package unnamed;

import android.view.View;

/**
 * The back button of the title bar. The screen that sets it does the work in onTitleBackClick.
 */
public class TitleBackClickListener implements View.OnClickListener {

    public interface Host {
        void onTitleBackClick();
    }

    private final Host host;

    public TitleBackClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onTitleBackClick();
    }
}
