package com.baidu.finance.ad;

import com.baidu.finance.model.ad.RewardPropsBean;
import com.sylara.finance.share.bean.Share;

import java.util.List;

/**
 * Turns a prize's share texts into the app's web page share; the first entry is the one shared.
 */
public class ShareInfoConverter {

    public static Share convert(List<RewardPropsBean.ShareInfo> shareInfoList) {
        Share.Builder builder = new Share.Builder().setType(Share.SHARE_TYPE_WEBPAGE);
        if (!shareInfoList.isEmpty()) {
            RewardPropsBean.ShareInfo info = shareInfoList.get(0);
            builder.setTitle(info.title).setContent(info.content).setLinkUrl(info.linkUrl).setImageUrl(info.imageUrl);
        }
        return builder.build();
    }
}
