package home.cards;

/**
 * 分享结果回调
 */
public interface ShareListener {
    /**
     * 分享成功
     */
    void onSuccess();

    /**
     * 分享失败
     */
    void onFail();

    /**
     * 取消分享
     */
    void onCancel();
}
