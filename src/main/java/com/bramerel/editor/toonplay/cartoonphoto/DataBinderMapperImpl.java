/*
 * Resolves data-binding classes for this module's layouts. layoutIdMap turns an Android layout
 * resource id into a private constant from 1 to 16. getDataBinder switches on that constant,
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding class. LayoutIds.layoutTags runs the other way, from such a tag back to the resource id,
 * for getLayoutId. BrIds.brKeys names the binding variable ids for convertBrIdToString. All three
 * tables are filled in static initialisers when the class loads, so lookups need no setup call.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityBillingBinding;
import app.databinding.ActivityFeedbackBinding;
import app.databinding.AiProcessingBindingImpl;
import app.databinding.AiProcessingFragmentBinding;
import app.databinding.CropEditorBindingImpl;
import app.databinding.DualListBindingImpl;
import app.databinding.FrameContainerBindingImpl;
import app.databinding.FrameStackBindingImpl;
import app.databinding.ItemBindingImpl;
import app.databinding.ItemMainListViewBinding;
import app.databinding.ItemMediaBindingImpl;
import app.databinding.LottieBindingImpl;
import app.databinding.NormalBackDialogBinding;
import app.databinding.PhotoItemBindingImpl;
import app.databinding.RecyclerPanelBindingImpl;
import app.databinding.ViewAiProcessingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key,
   * so 0 has to mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBILLING = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYGUIDE = 3;

  private static final int LAYOUT_ACTIVITYINSTALOOKEFFECT = 4;

  private static final int LAYOUT_ACTIVITYPOPBILLING = 5;

  private static final int LAYOUT_ACTIVITYRECLIST = 6;

  private static final int LAYOUT_ACTIVITYSHAREWATERMARK = 7;

  private static final int LAYOUT_ACTIVITYSTARTPAGE = 8;

  private static final int LAYOUT_FRAGMENTINSTALOOKCREATE = 9;

  private static final int LAYOUT_FRAGMENTINSTALOOKLIST = 10;

  private static final int LAYOUT_FRAGMENTINSTALOOKMAIN = 11;

  private static final int LAYOUT_ITEMAILISTTOPVIEW = 12;

  private static final int LAYOUT_ITEMAILISTVIEW = 13;

  private static final int LAYOUT_ITEMMAINLISTVIEW = 14;

  private static final int LAYOUT_NORMALBACKDIALOG = 15;

  private static final int LAYOUT_VIEWAIPROCESSING = 16;

  /**
   * Keyed by R.layout id and sized for its 16 entries. A layout added here without a case in
   * getDataBinder falls through the switch and gets null. One without an entry in
   * LayoutIds.layoutTags yields 0 from getLayoutId.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(16);

  static {
    layoutIdMap.put(R.layout.activity_billing, LAYOUT_ACTIVITYBILLING);
    layoutIdMap.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    layoutIdMap.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    layoutIdMap.put(R.layout.activity_instalook_effect, LAYOUT_ACTIVITYINSTALOOKEFFECT);
    layoutIdMap.put(R.layout.activity_pop_billing, LAYOUT_ACTIVITYPOPBILLING);
    layoutIdMap.put(R.layout.activity_rec_list, LAYOUT_ACTIVITYRECLIST);
    layoutIdMap.put(R.layout.activity_share_watermark, LAYOUT_ACTIVITYSHAREWATERMARK);
    layoutIdMap.put(R.layout.activity_start_page, LAYOUT_ACTIVITYSTARTPAGE);
    layoutIdMap.put(R.layout.fragment_instalook_create, LAYOUT_FRAGMENTINSTALOOKCREATE);
    layoutIdMap.put(R.layout.fragment_instalook_list, LAYOUT_FRAGMENTINSTALOOKLIST);
    layoutIdMap.put(R.layout.fragment_instalook_main, LAYOUT_FRAGMENTINSTALOOKMAIN);
    layoutIdMap.put(R.layout.item_ai_list_top_view, LAYOUT_ITEMAILISTTOPVIEW);
    layoutIdMap.put(R.layout.item_ai_list_view, LAYOUT_ITEMAILISTVIEW);
    layoutIdMap.put(R.layout.item_main_list_view, LAYOUT_ITEMMAINLISTVIEW);
    layoutIdMap.put(R.layout.normal_back_dialog, LAYOUT_NORMALBACKDIALOG);
    layoutIdMap.put(R.layout.view_ai_processing, LAYOUT_VIEWAIPROCESSING);
  }

  /**
   * Returns the other mappers the runtime also consults: none, as no library here has binding
   * layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  /**
   * Builds the binding for a single-root layout. Example: activity_feedback maps to 2, and a root
   * tagged "layout/activity_feedback_0" yields an ActivityFeedbackBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unmapped layout id comes back as 0, so it skips the whole block and reaches the null
    // return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout inflated without its binding tag is an error here, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag string for its layout and otherwise throws
      // IllegalArgumentException naming the layout and the tag it received. The class built is
      // fixed per case by this switch, e.g. activity_guide gives a DualListBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBILLING: {
          if ("layout/activity_billing_0".equals(tag)) {
            return new ActivityBillingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new DualListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINSTALOOKEFFECT: {
          if ("layout/activity_instalook_effect_0".equals(tag)) {
            return new FrameContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_instalook_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOPBILLING: {
          if ("layout/activity_pop_billing_0".equals(tag)) {
            return new PhotoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pop_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECLIST: {
          if ("layout/activity_rec_list_0".equals(tag)) {
            return new RecyclerPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rec_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREWATERMARK: {
          if ("layout/activity_share_watermark_0".equals(tag)) {
            return new FrameStackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_watermark is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTPAGE: {
          if ("layout/activity_start_page_0".equals(tag)) {
            return new LottieBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTALOOKCREATE: {
          if ("layout/fragment_instalook_create_0".equals(tag)) {
            return new CropEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instalook_create is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTALOOKLIST: {
          if ("layout/fragment_instalook_list_0".equals(tag)) {
            return new AiProcessingFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instalook_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTALOOKMAIN: {
          if ("layout/fragment_instalook_main_0".equals(tag)) {
            return new AiProcessingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instalook_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAILISTTOPVIEW: {
          if ("layout/item_ai_list_top_view_0".equals(tag)) {
            return new ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_list_top_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAILISTVIEW: {
          if ("layout/item_ai_list_view_0".equals(tag)) {
            return new ItemMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINLISTVIEW: {
          if ("layout/item_main_list_view_0".equals(tag)) {
            return new ItemMainListViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NORMALBACKDIALOG: {
          if ("layout/normal_back_dialog_0".equals(tag)) {
            return new NormalBackDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for normal_back_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAIPROCESSING: {
          if ("layout/view_ai_processing_0".equals(tag)) {
            return new ViewAiProcessingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_ai_processing is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside layoutIdMap, since each of the 16 mapped constants has a
    // case that either returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id through LayoutIds.layoutTags; a null tag or
   * one not in the table gives 0. Example: "layout/normal_back_dialog_0" gives
   * R.layout.normal_back_dialog.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in BrIds.brKeys; SparseArray.get gives null for any id outside 0 to 6.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIds.brKeys.get(localId);
  }

  /**
   * Variant for bindings that span several root views. A null or empty array gives null. For a
   * mapped layout the first view must carry a tag, or a RuntimeException is thrown. Every other
   * path returns null, so no layout here is built from multiple roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps variable ids to their names for convertBrIdToString. Id 0 is "_all", and ids 1 to 6
   * follow the names in alphabetical order.
   */
  public static final class BrIds {
    public static final SparseArray<String> brKeys = new SparseArray<String>(7);

    static {
      brKeys.put(0, "_all");
      brKeys.put(1, "ai");
      brKeys.put(2, "aiManager");
      brKeys.put(3, "aiViewModel");
      brKeys.put(4, "billingViewModel");
      brKeys.put(5, "subscriptionModel");
      brKeys.put(6, "topItem");
    }
  }

  /**
   * Holds the same 16 layouts as layoutIdMap, keyed by their tag strings instead of by resource
   * id. These strings must match the ones compared in getDataBinder.
   */
  public static final class LayoutIds {
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(16);

    static {
      layoutTags.put("layout/activity_billing_0", R.layout.activity_billing);
      layoutTags.put("layout/activity_feedback_0", R.layout.activity_feedback);
      layoutTags.put("layout/activity_guide_0", R.layout.activity_guide);
      layoutTags.put("layout/activity_instalook_effect_0", R.layout.activity_instalook_effect);
      layoutTags.put("layout/activity_pop_billing_0", R.layout.activity_pop_billing);
      layoutTags.put("layout/activity_rec_list_0", R.layout.activity_rec_list);
      layoutTags.put("layout/activity_share_watermark_0", R.layout.activity_share_watermark);
      layoutTags.put("layout/activity_start_page_0", R.layout.activity_start_page);
      layoutTags.put("layout/fragment_instalook_create_0", R.layout.fragment_instalook_create);
      layoutTags.put("layout/fragment_instalook_list_0", R.layout.fragment_instalook_list);
      layoutTags.put("layout/fragment_instalook_main_0", R.layout.fragment_instalook_main);
      layoutTags.put("layout/item_ai_list_top_view_0", R.layout.item_ai_list_top_view);
      layoutTags.put("layout/item_ai_list_view_0", R.layout.item_ai_list_view);
      layoutTags.put("layout/item_main_list_view_0", R.layout.item_main_list_view);
      layoutTags.put("layout/normal_back_dialog_0", R.layout.normal_back_dialog);
      layoutTags.put("layout/view_ai_processing_0", R.layout.view_ai_processing);
    }
  }
}
