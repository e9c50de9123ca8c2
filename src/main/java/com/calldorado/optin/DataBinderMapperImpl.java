/*
 * Maps the app's four data-binding layouts to their generated binding classes for the androidx
 * data binding runtime. Each layout resource id is translated to a small internal code, and the
 * view's root tag must then match that layout's expected tag before a binding is built.
 * collectDependencies adds the base adapters mapper and a second library mapper, so layouts
 * outside this table can be resolved by those. The two nested tables translate in the other
 * directions: from a tag back to a layout id, and from a binding variable id to its name.
 */
package com.calldorado.optin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.databinding.ActivityOverlayGuide11BindingImpl;
import com.calldorado.optin.databinding.ActivityOverlayGuideBindingImpl;
import com.calldorado.optin.databinding.PageGenericBindingImpl;
import com.calldorado.optin.databinding.PageWelcomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout that this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYOVERLAYGUIDE = 1;

  private static final int LAYOUT_ACTIVITYOVERLAYGUIDE11 = 2;

  private static final int LAYOUT_PAGEGENERIC = 3;

  private static final int LAYOUT_PAGEWELCOME = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(belterex.flashlight.calls.messages.R.layout.activity_overlay_guide, LAYOUT_ACTIVITYOVERLAYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belterex.flashlight.calls.messages.R.layout.activity_overlay_guide_11, LAYOUT_ACTIVITYOVERLAYGUIDE11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belterex.flashlight.calls.messages.R.layout.page_generic, LAYOUT_PAGEGENERIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(belterex.flashlight.calls.messages.R.layout.page_welcome, LAYOUT_PAGEWELCOME);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calldorado.android.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For page_generic, the lookup gives 3, and the view's tag must then equal
    // "layout/page_generic_0" for a PageGenericBindingImpl to be created.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with a RuntimeException instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYOVERLAYGUIDE: {
          if("layout/activity_overlay_guide_0".equals(tag)) {
            return new ActivityOverlayGuideBindingImpl(component, view);
          }
          // A tag that belongs to another layout or variant is rejected with
          // IllegalArgumentException.
          throw new IllegalArgumentException("The tag for activity_overlay_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOVERLAYGUIDE11: {
          if("layout/activity_overlay_guide_11_0".equals(tag)) {
            return new ActivityOverlayGuide11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_overlay_guide_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEGENERIC: {
          if("layout/page_generic_0".equals(tag)) {
            return new PageGenericBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_generic is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEWELCOME: {
          if("layout/page_welcome_0".equals(tag)) {
            return new PageWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_welcome is invalid. Received: " + tag);
        }
      }
    }
    // Returned for any layout id that is not in the table, so this mapper supplies no binding for
    // it.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Maps binding variable ids 0 to 3 to their names; id 0 is the "_all" entry.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "includingz");
      sKeys.put(2, "includus");
      sKeys.put(3, "onClickClass");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Each key is a layout's root tag, and each value is that layout's resource id, which
      // reverses the check done in getDataBinder.
      sKeys.put("layout/activity_overlay_guide_0", belterex.flashlight.calls.messages.R.layout.activity_overlay_guide);
      sKeys.put("layout/activity_overlay_guide_11_0", belterex.flashlight.calls.messages.R.layout.activity_overlay_guide_11);
      sKeys.put("layout/page_generic_0", belterex.flashlight.calls.messages.R.layout.page_generic);
      sKeys.put("layout/page_welcome_0", belterex.flashlight.calls.messages.R.layout.page_welcome);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
