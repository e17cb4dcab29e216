package unnamed;

/**
 * The transaction records of one held product loaded so far, kept like its interest records.
 */
public class TransactionItem extends InterestItem {

    public TransactionItem(String itemId) {
        super(itemId);
    }
}
