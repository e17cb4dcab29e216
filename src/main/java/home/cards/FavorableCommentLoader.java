/*
 * Loads the favorable-comment popup data from the base API and supplies it as dialog items.
 * extractModules wraps the response data and fixes its show position and priority. onItemReady
 * then records the server's stay time and compares the popup ID and modify time with stored
 * values. Depending on the result, it removes a stale queued dialog or resets the display counter
 * that FavorableCommentModule.isEnabledForUser reads.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.FavorableComment;
import com.sylara.finance.app.model.FavorableComment.Data;

public class FavorableCommentLoader extends BaseDialogLoader<FavorableComment, FavorableComment.Data, FavorableCommentModule> {

    private FavorableCommentLoader() {
        super(ApiFactory.INSTANCE.getBaseApiService().getFavorableComment(), false);
    }

    public static void fetch(Context context) {
        new FavorableCommentLoader().load(context);
    }

    @Override
    public Data[] extractModules(@NonNull FavorableComment querySubjectDialog) {
        // The array always has exactly one element, which is null when the response carries no
        // data.
        Data[] data = {querySubjectDialog.getData()};
        if(querySubjectDialog.getData() != null) {
            querySubjectDialog.getData().setShowPosition(1);
            querySubjectDialog.getData().setShowPriority(2);
        }
        return data;
    }

    @Override
    public void onItemReady(FavorableCommentModule item) {
        Data data = item.getModule();
        if(data != null){
            MemoryConfig.putInt("FAVORABLE_COMMENT_TIME", data.getStayTime());
            String id = String.valueOf(data.getId());
            String modifyTIme = data.getModifyTime();
            String localModifyTime = CommonConfig.getInstance().getString("FAVORABLE_COMMENT_MODIFYTIME", "");
            // For the same popup, a changed modify time drops the queued dialog whose key equals
            // this ID, as FavorableCommentModule.matchesKey checks. A new ID instead stores the ID
            // and time and sets the counter back to 0.
            if(CommonConfig.getInstance().getString("FAVORABLE_COMMENT_ID", "").equals(id)){
                if(!localModifyTime.equals(modifyTIme)){
                    DialogQueue.getInstance().removeByKey(id);
                    CommonConfig.getInstance().putString("FAVORABLE_COMMENT_MODIFYTIME", modifyTIme);
                }
            }else{
                CommonConfig.getInstance().putString("FAVORABLE_COMMENT_ID", id);
                CommonConfig.getInstance().putString("FAVORABLE_COMMENT_MODIFYTIME", modifyTIme);
                CommonConfig.getInstance().putInt("FAVORABLE_COMMENT_COUNT", 0);
            }
        }
    }

    @Override
    public void onLoadError(@Nullable Throwable e) {
    }

    @Override
    public FavorableCommentModule createItem(Data data) {
        // The data argument is not used here.
        return new FavorableCommentModule();
    }
}
