package home.cards;

/**
 * 分享失败回调
 */
public interface ShareFailedListener {
    /**
     * 加载失败
     */
    void onLoadFailed();
}
