package home.cards;

/**
 * 分享点击拦截器，返回true可拦截默认的分享动作
 */
public interface ShareItemInterceptor {
    /**
     * 点击了某项分享通道
     * @param type 通道类型
     * @return true表示拦截，false表示不拦截
     */
    boolean onClick(int type);
}
