package com.sylara.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

/**
 * Finds what a screen shows by its text, waiting (in real time, for the server's answers) while
 * the main looper runs. The screen's window is not attached (its loading animations would ask
 * for frames without end), so the rows of its lists are made and bound by their adapters here,
 * as the lists would.
 */
public final class ViewTexts {

    /** The TextView under root (or in its lists' rows) whose text is the given one, or null. */
    @SuppressWarnings("unchecked")
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) root, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                TextView found = find(holder.itemView, text);
                if (found != null) {
                    return found;
                }
            }
        } else if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) root).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView found = find(adapter.getView(i, null, (ViewGroup) root), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits up to twenty seconds for the text to show under root (shown: true) or to leave it (false);
     * returns its view, or null.
     */
    public static TextView waitFor(View root, String text, boolean shown) throws InterruptedException {
        TextView found = find(root, text);
        for (int i = 0; i < 200 && (found == null) == shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            found = find(root, text);
        }
        return found;
    }

    public static TextView waitFor(View root, String text) throws InterruptedException {
        return waitFor(root, text, true);
    }
}
