package home.cards;

/**
 * <pre>
 * desc  : 可被隐藏的，必须具有可展示状态
 * </pre>
 */
public interface Dismissible {
    /**
     * True means the dialog is on screen, including when it already was.
     */
    boolean tryShow();
    
    boolean isDialogShowing();
    
    void close();
}
