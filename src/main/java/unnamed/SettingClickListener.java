package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.personal.PersonalFragment;
import com.sylara.finance.settings.SettingsActivity;

/**
 * The settings row of {@link PersonalFragment}: opens the app's settings.
 */
public class SettingClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public SettingClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
    }
}
