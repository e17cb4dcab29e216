/*
 * Provides an empty static init hook that does nothing when called.
 */
package home.cards;

public class DialogInit {
    public static void init() {
    }
}
