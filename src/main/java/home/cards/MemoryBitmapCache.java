/*
 * Keeps up to capacity bitmaps in a map with a pluggable eviction policy, and each public method
 * is synchronized on the instance. get lets the policy record the access. put ignores keys already
 * present and, when the map is full, removes the policy's chosen victim and recycles its bitmap.
 * The default LruPolicy evicts the entry with the oldest lastAccess.
 */
package home.cards;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;


class MemoryBitmapCache implements BitmapStore {

    private int capacity;

    private Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    private EvictionPolicy policy;

    public MemoryBitmapCache(int initialCapacity, EvictionPolicy policy) {
        capacity = initialCapacity;
        this.policy = policy;
        if (policy == null) {
            this.policy = new LruPolicy();
        }
    }

    public MemoryBitmapCache(int initialCapacity) {
        this(initialCapacity, null);
    }

    public synchronized Bitmap get(String key) {
        CacheEntry e = entries.get(key);
        if (e != null) {
            policy.onAccess(e);
            return e.bitmap;
        }
        return null;
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        // An existing key keeps its old entry; the new bitmap is neither stored nor recycled.
        if (contains(key)) {
            return;
        }

        // With capacity 0 the victim search finds no key, so one entry is still added, and the
        // next put evicts it.
        if (entries.size() >= capacity) {
            String toRemove = policy.selectVictim(entries);
            remove(toRemove);
        }
        CacheEntry ctx = new CacheEntry();
        ctx.hitCount = 1;
        ctx.lastAccess = System.currentTimeMillis();
        ctx.bitmap = bitmap;
        entries.put(key, ctx);
    }

    /**
     * Recycling makes any bitmap previously returned by get unusable once its entry is removed or
     * evicted.
     */
    public synchronized void remove(String key) {
        CacheEntry ctx = entries.remove(key);
        if (ctx != null && ctx.bitmap != null && !ctx.bitmap.isRecycled()) {
            ctx.bitmap.recycle();
        }
    }

    public synchronized boolean contains(String key) {
        CacheEntry entity = entries.get(key);
        return (entity != null);
    }

    public static class LruPolicy implements EvictionPolicy {

        @Override
        public void onAccess(CacheEntry e) {
            e.hitCount++;
            e.lastAccess = System.currentTimeMillis();
        }

        @Override
        public String selectVictim(Map<String, CacheEntry> entries) {
            CacheEntry oldest = null;
            String select = null;
            for (String key : entries.keySet()) {
                CacheEntry candidate = entries.get(key);

                if (oldest == null || candidate.lastAccess < oldest.lastAccess) {
                    select = key;
                    oldest = candidate;
                }
            }
            return select;
        }

    }

    public interface EvictionPolicy {
        void onAccess(CacheEntry e);

        String selectVictim(Map<String, CacheEntry> entries);
    }

    static class CacheEntry {
        public int hitCount;

        public long lastAccess;

        public Bitmap bitmap;

    }

}
