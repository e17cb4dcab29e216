/*
 * Answers data-binding lookups for this module and passes the library's base adapter mapper on as
 * its only dependency. No layout here needs a tag, none maps to a binding class and one name id is
 * registered, so the lookups return null, 0 or that one name.
 */
package com.sylara.finance.pandora;

import android.databinding.DataBinderMapper;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.List;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  private final static android.util.SparseIntArray tagRequiredLayouts;
  static {
    tagRequiredLayouts = new android.util.SparseIntArray(0);
  }

  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
      // tagRequiredLayouts is empty, so get falls back to its default of 0 and this check never
      // throws.
      if(tagRequiredLayouts.get(layoutId) > 0) {
          if(view.getTag() == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
      return null;
  }

  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returning on a null or empty array keeps views[0] from being read when it is absent.
    if(views == null || views.length == 0) {
      return null;
    }
    if(tagRequiredLayouts.get(layoutId) > 0) {
        if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    // The null check comes before unboxing, so an unknown tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is registered, so every other id gives null.
    return BrIds.brNames.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrIds {
    static final android.util.SparseArray<String> brNames;
    static {
      brNames = new android.util.SparseArray<String>(2);
        brNames.put(0, "_all");
    }
  }

  private static class LayoutIds {
    static final java.util.HashMap<String, Integer> layoutIds;
    static {
        layoutIds = new java.util.HashMap<String, Integer>(0);
    }
  }
}
