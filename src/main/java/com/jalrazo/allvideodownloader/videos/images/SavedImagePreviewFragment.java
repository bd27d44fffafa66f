/*
 * Shows saved images full screen in a swipeable pager and lets the user share or delete the image
 * on screen, from either the toolbar menu or the two buttons. onViewCreated reads the starting
 * index and the image list from the arguments, then wires the toolbar, the pager and the buttons.
 * Swiping updates currentPosition, and share and delete both read it to pick the file path. A
 * successful delete pops back to the previous screen. Sharing hands the file to a chooser through
 * a FileProvider content URI, then tries to show an interstitial ad.
 */
package com.jalrazo.allvideodownloader.videos.images;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.customview.ZoomOutPageTransformer;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.allvideodownloader.whats.model.ImageContent;
import com.jalrazo.videodownloader.R;
import com.pro.instasave.AdsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SavedImagePreviewFragment extends BaseFragment {

   /**
    * Filled from the "allSaved" argument. The pager adapter, share and delete all index into this
    * list with currentPosition.
    */
   public ArrayList<ImageContent> allPics;
   /**
    * Starts at the "position" argument and follows the page selected in the pager, so actions
    * target the visible image.
    */
   public int currentPosition;
   public TextView delete_btn;
   public TextView share_btn;

   /**
    * Asks for confirmation, then deletes the file at path. On success a toast shows and the preview
    * closes. Otherwise the dialog just closes and the preview stays.
    */
   public final void deleteImage(String path) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setMessage(getString(R.string.delete_video_message));
      builder.setPositiveButton(getString(R.string.delete_action), (dialogInterface, i) -> {
         File file = new File(path);
         boolean delete = file.delete();
         // Fall back to the canonical path, then to app-private storage
         if (file.exists()) {
            try {
               // The canonical file resolves relative parts and symbolic links, so this retries on
               // the real file when the path was an alias. An IOException leaves delete with the
               // first attempt's result.
               delete = file.getCanonicalFile().delete();
            } catch (IOException e) {
               e.printStackTrace();
            }
            if (file.exists() && SavedImagePreviewFragment.this.getActivity().getFilesDir().equals(file.getParentFile())) {
               // deleteFile uses only the file name, inside the app's private files directory, so
               // it is tried only for a file there.
               delete = SavedImagePreviewFragment.this.getActivity().deleteFile(file.getName());
            }
         }
         // When every attempt fails, no toast is shown and only the dialog closes.
         if (delete) {
            Toast.makeText(SavedImagePreviewFragment.this.getContext(), SavedImagePreviewFragment.this.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
            // Returns to the list, whose onViewCreated lists the directory again when its view is
            // recreated, so the deleted file no longer appears.
            SavedImagePreviewFragment.this.navController.popBackStack();
         }
         dialogInterface.dismiss();
      });
      builder.setNegativeButton(getString(R.string.cancel_action), (dialogInterface, i) -> dialogInterface.dismiss());
      builder.show();
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      return layoutInflater.inflate(R.layout.fragment_preview_saved_image, viewGroup, false);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      // Without arguments, both fields keep their defaults: position 0 and a null list.
      if (getArguments() != null) {
         currentPosition = getArguments().getInt("position");
         allPics = getArguments().getParcelableArrayList("allSaved");
      }
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      share_btn = view.findViewById(R.id.share_btn);
      delete_btn = view.findViewById(R.id.delete_btn);
      // In right-to-left layouts, the mirrored arrow is used so the back icon points the right
      // way.
      if (AppUtils.isRTL()) {
         toolbar.setNavigationIcon(R.drawable.ic_rtl_arrow_back_white_24dp);
      } else {
         toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
      }
      toolbar.setNavigationOnClickListener(v -> {
         if (SavedImagePreviewFragment.this.getActivity() != null) {
            SavedImagePreviewFragment.this.getActivity().onBackPressed();
         }
      });
      toolbar.inflateMenu(R.menu.menu_saved_status);
      // Both menu actions take the path at currentPosition. Returning false leaves the click
      // unconsumed.
      toolbar.setOnMenuItemClickListener(menuItem -> {
         int itemId = menuItem.getItemId();
         if (itemId != R.id.delete) {
            if (itemId == R.id.share) {
               SavedImagePreviewFragment.this.shareImage(SavedImagePreviewFragment.this.allPics.get(SavedImagePreviewFragment.this.currentPosition).picturePath);
            }
         } else {
            SavedImagePreviewFragment.this.deleteImage(SavedImagePreviewFragment.this.allPics.get(SavedImagePreviewFragment.this.currentPosition).picturePath);
         }
         return false;
      });
      ViewPager viewPager = view.findViewById(R.id.picture_pager);
      viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
      viewPager.setAdapter(new ImagesPagerAdapter());
      // Set after the adapter, because the pager needs its page count to accept this index. It
      // animates to the starting image.
      viewPager.setCurrentItem(currentPosition, true);
      // Keeps currentPosition matched to the shown page, so share and delete act on the image the
      // user is looking at.
      viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
         @Override
         public void onPageSelected(int position) {
            currentPosition = position;
         }
      });
      share_btn.setOnClickListener(v -> shareImage(allPics.get(currentPosition).picturePath));
      delete_btn.setOnClickListener(v -> deleteImage(allPics.get(currentPosition).picturePath));
   }

   public final void shareImage(String path) {
      // Sets the "openRatingDialog" preference to true on every share.
      AppUtils.saveToSharedPreferencesBoolean("openRatingDialog", true);
      File file = new File(path);
      // The authority must match a FileProvider declared for the app. getUriForFile throws
      // IllegalArgumentException for a file outside that provider's configured paths.
      Uri uriForFile = FileProvider.getUriForFile(getContext(), "com.jalrazo.videodownloader.provider", file);
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("*/*");
      // Lets the app chosen in the chooser open the content URI, which it could not read
      // otherwise.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.putExtra("android.intent.extra.STREAM", uriForFile);
      startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
      // The ad call runs after the chooser is started. Any exception it throws is caught and
      // logged, so sharing is unaffected.
      try {
         AdsUtils.showInterstitialAds(getActivity());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * One page per entry in allPics. Each page is a freshly inflated view whose image Glide loads
    * from the file path.
    */
   public class ImagesPagerAdapter extends PagerAdapter {
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         // The object is the view returned by instantiateItem, so it can be removed directly.
         container.removeView((View) object);
      }

      public int getCount() {
         return allPics.size();
      }

      @NonNull
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
         View pageView = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_pager_item, container, false);
         // fitCenter scales the whole image to fit inside the page without cropping.
         Glide.with(getActivity()).load(allPics.get(position).picturePath).apply(new RequestOptions().fitCenter()).into((ImageView) pageView.findViewById(R.id.picture_zone));
         container.addView(pageView);
         return pageView;
      }

      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
         // instantiateItem returns the page view itself as the key, so an identity check is
         // enough.
         return view == object;
      }
   }
}
