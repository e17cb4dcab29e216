package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.bankcard.BankcardInfoActivity;

/**
 * "Unbind" in the title shows (or hides again) the row that unbinds the card.
 */
public class UnbindClickListener implements View.OnClickListener {

    private final BankcardInfoActivity activity;

    public UnbindClickListener(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View row = activity.findViewById(R.id.unbind_bank_card);
        row.setVisibility(row.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
