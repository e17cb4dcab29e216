/*
 * Checks two FileCache behaviours, each in a fresh temporary folder from the rule. Writing a key
 * again in the small cache keeps the newer value, and a string with line breaks comes back
 * unchanged.
 */
package home.cards;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEntryWrittenAgainIsKeptWhenTheCacheIsNearlyFull() throws Exception {
        // This cache is built with 10 where the other test passes 1000. The second write of the
        // same key must be what a read returns.
        FileCache cache = FileCache.getInstance(folder.newFolder(), 10, 100);
        cache.writeString("fund", "12345");
        cache.writeString("fund", "123456");
        assertEquals("123456", cache.readString("fund"));
    }

    @Test
    public void aStringComesBackWithItsLineBreaks() throws Exception {
        FileCache cache = FileCache.getInstance(folder.newFolder(), 1000, 100);
        cache.writeString("notes", "a\nb");
        assertEquals("a\nb", cache.readString("notes"));
    }
}
