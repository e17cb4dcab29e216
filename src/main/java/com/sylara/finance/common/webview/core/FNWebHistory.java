/*
 * Keeps visited URLs in order, newest last, and ignores empty ones. Negative offsets counted from
 * the end drive back checks and truncation, so canGoBack and removeUrls must be given the same
 * offset for a back step.
 */
package com.sylara.finance.common.webview.core;

import android.text.TextUtils;

import home.cards.AppLog;
import home.cards.CollectionUtils;

import java.util.ArrayList;

public class FNWebHistory {

    private ArrayList<String> mUrls = new ArrayList<>();

    public void addUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrls.add(url);
    }

    public String getLastUrl()
    {
        // Throws IndexOutOfBoundsException when the list is empty.
        return mUrls.get(mUrls.size() - 1);
    }

    public boolean canGoBack(int minusIndex)
    {
        // With 3 URLs, offset -1 gives 2 and returns true; offset -3 gives 0 and returns false, so
        // at least one entry must remain before the target.
        int currentIndex = mUrls.size() + minusIndex;
        return currentIndex > 0;
    }

    public void removeUrls(int minusIndex)
    {
        // Drops the last -minusIndex entries: with 5 URLs and -2, indices 3 and 4 go; an offset
        // below -size or above 0 makes subList throw.
        int fromIndex = mUrls.size() + minusIndex;
        mUrls.subList(fromIndex, mUrls.size()).clear();
    }

    public String removeUrl(int index)
    {
        try {
            // A bad index is logged and "" is returned instead of throwing.
            return  mUrls.remove(index);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }
    public boolean removeUrl(String url)
    {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Removes only the first equal entry when the URL is listed more than once.
        return mUrls.remove(url);
    }


    public void clear() {
        if (!CollectionUtils.isEmpty(mUrls)) {
            this.mUrls.clear();
            this.mUrls = new ArrayList<>();
        }
    }

    public int getSize() {
        return mUrls.size();
    }

    @Deprecated
    public void print()
    {
        for (int i = 0; i < mUrls.size(); i++)
        {
            AppLog.appendToFile("history  "+"**********"+"  " + i + "  " + ":"
                    + "  " + "print" +"  " + "--" +
                    "  " + "webhistory : " + (i) + ", url:" + (mUrls.get(i)));
        }
        AppLog.appendToFile("-------------------------------------------------------------------");
    }
}
