/*
 * Maps layout resource ids to data binding objects for the data binding library. A static block
 * translates each of thirteen R.layout ids into a local constant from 1 to 13, held in a
 * SparseIntArray. The single-view getDataBinder looks the id up, requires the root view's tag to
 * equal "layout/<layout name>_0", and constructs the matching BindingImpl. A wrong tag raises an
 * exception rather than returning null. Layout ids absent from the table produce null. The array
 * overload only validates the first view's tag, and collectDependencies supplies the base adapters
 * mapper as this mapper's one dependency.
 */
package com.pro.instasave;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pro.instasave.databinding.ActivityFullViewBindingImpl;
import com.pro.instasave.databinding.ActivityMainInstaBindingImpl;
import com.pro.instasave.databinding.ActivityProfilePicBindingImpl;
import com.pro.instasave.databinding.ActivitySearchUserBindingImpl;
import com.pro.instasave.databinding.ActivityStoryFeedDetailBindingImpl;
import com.pro.instasave.databinding.ActivityWebviewLoginBindingImpl;
import com.pro.instasave.databinding.FragmentStoryBindingImpl;
import com.pro.instasave.databinding.ItemFollowingUserListBindingImpl;
import com.pro.instasave.databinding.ItemTimelineBindingImpl;
import com.pro.instasave.databinding.ItemUserListBindingImpl;
import com.pro.instasave.databinding.ItemsFileViewBindingImpl;
import com.pro.instasave.databinding.LayoutHeaderBindingImpl;
import com.pro.instasave.databinding.ProgressLoadingBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats any value above 0 as a known layout.
   */
  private static final int LAYOUT_ACTIVITYFULLVIEW = 1;

  private static final int LAYOUT_ACTIVITYMAININSTA = 2;

  private static final int LAYOUT_ACTIVITYPROFILEPIC = 3;

  private static final int LAYOUT_ACTIVITYSEARCHUSER = 4;

  private static final int LAYOUT_ACTIVITYSTORYFEEDDETAIL = 5;

  private static final int LAYOUT_ACTIVITYWEBVIEWLOGIN = 6;

  private static final int LAYOUT_FRAGMENTSTORY = 7;

  private static final int LAYOUT_ITEMFOLLOWINGUSERLIST = 8;

  private static final int LAYOUT_ITEMTIMELINE = 9;

  private static final int LAYOUT_ITEMUSERLIST = 10;

  private static final int LAYOUT_ITEMSFILEVIEW = 11;

  private static final int LAYOUT_LAYOUTHEADER = 12;

  private static final int LAYOUT_PROGRESSLOADING = 13;

  /**
   * Capacity 13 matches the thirteen entries put in the static block. Keys are generated resource
   * ids, and values are the local constants above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // For example, R.layout.activity_full_view is stored with value 1, so passing that id to
    // getDataBinder selects case LAYOUT_ACTIVITYFULLVIEW.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_view, LAYOUT_ACTIVITYFULLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_insta, LAYOUT_ACTIVITYMAININSTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_pic, LAYOUT_ACTIVITYPROFILEPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_user, LAYOUT_ACTIVITYSEARCHUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_story_feed_detail, LAYOUT_ACTIVITYSTORYFEEDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview_login, LAYOUT_ACTIVITYWEBVIEWLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_story, LAYOUT_FRAGMENTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_following_user_list, LAYOUT_ITEMFOLLOWINGUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_timeline, LAYOUT_ITEMTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_list, LAYOUT_ITEMUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.items_file_view, LAYOUT_ITEMSFILEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_header, LAYOUT_LAYOUTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_loading, LAYOUT_PROGRESSLOADING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0, which skips the whole block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts, and a null tag throws instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFULLVIEW: {
          // Only the exact string matches. A view with any other tag, such as
          // "layout/item_timeline_0", gets an IllegalArgumentException that names the received
          // tag. Every case below follows this same compare-then-throw pattern.
          if("layout/activity_full_view_0".equals(tag)) {
            return new ActivityFullViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAININSTA: {
          if("layout/activity_main_insta_0".equals(tag)) {
            return new ActivityMainInstaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_insta is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILEPIC: {
          if("layout/activity_profile_pic_0".equals(tag)) {
            return new ActivityProfilePicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHUSER: {
          if("layout/activity_search_user_0".equals(tag)) {
            return new ActivitySearchUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTORYFEEDDETAIL: {
          if("layout/activity_story_feed_detail_0".equals(tag)) {
            return new ActivityStoryFeedDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_story_feed_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEWLOGIN: {
          if("layout/activity_webview_login_0".equals(tag)) {
            return new ActivityWebviewLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORY: {
          if("layout/fragment_story_0".equals(tag)) {
            return new FragmentStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_story is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOWINGUSERLIST: {
          if("layout/item_following_user_list_0".equals(tag)) {
            return new ItemFollowingUserListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_following_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMELINE: {
          if("layout/item_timeline_0".equals(tag)) {
            return new ItemTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERLIST: {
          if("layout/item_user_list_0".equals(tag)) {
            return new ItemUserListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSFILEVIEW: {
          if("layout/items_file_view_0".equals(tag)) {
            return new ItemsFileViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for items_file_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHEADER: {
          if("layout/layout_header_0".equals(tag)) {
            return new LayoutHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_header is invalid. Received: " + tag);
        }
        // The switch needs no default, since each of the thirteen values stored in the lookup has
        // its own case, and every case either returns or throws.
        case  LAYOUT_PROGRESSLOADING: {
          if("layout/progress_loading_0".equals(tag)) {
            return new ProgressLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_loading is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the lookup, signalling that this mapper has no binding
    // for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For registered layouts only the first view's tag is checked. A null tag throws; any other
      // tag falls through to null, so this overload never builds a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry, the mapper from
    // androidx.databinding.library.baseAdapters.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
