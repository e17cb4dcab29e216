/*
 * Finds a layout's binding by asking a list of mappers in turn: the first non-null binding or
 * name, or the first non-zero layout id, wins, and null or 0 means none of them knew it. The list
 * is built once, on the first lookup. The app's generated mapper impl is added first, then each
 * mapper it reports from collectDependencies, recursively. A mapper whose class is already listed
 * is skipped. This base class reports no dependencies, so a mapper that does not override
 * collectDependencies ends the recursion.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mapper that DataBindingUtil creates: it asks the app's mapper, and the mappers that it
 * depends on, for the binding of a layout. The app's and libraries' mappers extend it.
 */
public class DataBinderMapper {

    public static final int TARGET_MIN_SDK = 19;

    /**
     * Null until the first lookup; after that it is only read.
     */
    private List<DataBinderMapper> mappers;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Insertion order decides who answers first: the app's mapper, then its dependencies
        // depth-first.
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            // A mapper answers 0 for a tag it doesn't know, so 0 passes the question on to the
            // next mapper.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    /**
     * Synchronized so two threads doing their first lookup at once don't both build the list.
     */
    private synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            add(new com.sylara.finance.DataBinderMapperImpl());
        }
        return mappers;
    }

    /**
     * Duplicates are found by exact class (getClass ==), so a subclass counts as a different
     * mapper. Because the check runs before recursing, cycles stop: if A depends on B and B on A,
     * the second visit to A returns at once.
     */
    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper added : mappers) {
            if (added.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        // A mapper's dependencies are added after the mapper itself, so they rank below it in the
        // lookups.
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }
}
