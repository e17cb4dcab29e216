/*
 * Opens the bank card list screen from the personal fragment's card row. The intent is built on
 * the fragment's host activity and started through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.MyBankCardList;
import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * The bank card row of {@link PersonalFragment}.
 */
public class BankcardClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public BankcardClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MyBankCardList.class));
    }
}
