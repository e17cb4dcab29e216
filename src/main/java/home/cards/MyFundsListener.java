/*
 * Receives each fund list load, null meaning failure, and each add, delete or error change.
 */
package home.cards;

import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.MyFundsModel;

import java.util.List;

public interface MyFundsListener {
    void onFundsLoaded(MyFundsModel myFundsModel);

    void onFundsChanged(int mode,List<MyFundsBean> beans);
}
