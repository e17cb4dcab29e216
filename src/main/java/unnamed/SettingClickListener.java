package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.more.SettingActivity;
import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * The settings row of {@link PersonalFragment}: opens the settings screen of the same tree (the
 * row's update tip leads to its about row).
 */
public class SettingClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public SettingClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
    }
}
