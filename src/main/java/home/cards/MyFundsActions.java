/*
 * Callbacks a fund list uses to report sort changes and to request the delete menu, fund removal
 * or fund addition.
 */
package home.cards;

public interface MyFundsActions {

    /** 排序类型变化 */
    public void onSortChanged(int type);

    /** 删除该基金 */
    public void onRemoveFund(String fundCode, StatEvent.Builder builder);

    /** 在指定位置展示删除菜单 */
    public void showDeleteMenu(String fundCode, int[] loc, StatEvent.Builder builder);

    /** 添加该基金 */
    public void onAddFund(String fundCode, StatEvent.Builder builder);
}
