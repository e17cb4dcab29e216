/*
 * Plain record of an item's display text, tags, flags and link, read and written through public
 * fields with no logic.
 */
package home.cards;

import java.util.List;

public class ItemInfo {

    public String id;
    public String title;
    public String subtitle;
    public List<String> tags;
    public boolean enabled;
    public int count;
    public String content;
    public String link;
}
