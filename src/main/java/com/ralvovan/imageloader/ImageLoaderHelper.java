/*
 * Wraps Universal Image Loader in a lazily created singleton that puts image URLs into ImageViews.
 * Every display variant funnels into the four-argument display. That method first checks whether
 * the URL is the logged-in user's avatar and, if a locally saved bitmap exists, draws that bitmap
 * as a circle without loading. Otherwise it rewrites "mid" or "min" in the URL to "max" and hands
 * off to ImageLoader with optional placeholder, caching and circular display options.
 */
package com.ralvovan.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.EditUserHeadImage;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance = null;

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void display(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        if (isUserImage(url)) {
            Bitmap bitmap = EditUserHeadImage.loadUserBitmap();
            if (bitmap != null) {
                // Returns early after drawing the saved bitmap as a circular drawable, so options
                // and listener are not used on this path.
                imageView.setImageDrawable(new CircleBitmapDisplayer.CircleDrawable(bitmap, 0, 0.0F));
                return;
            }
        }
        if (url != null) {
            // Replaces every match, not just the first; for example "a_min/b_mid.jpg" becomes
            // "a_max/b_max.jpg".
            url = url.replaceAll("mi[dn]", "max");
        }
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public void display(String url, ImageView imageView) {
        display(url, imageView, null, null);
    }

    public void display(String url, ImageView imageView, int defaultImageResId) {
        // One placeholder resource serves for loading, an empty URL and failure, with memory and
        // disk caching on.
        display(url, imageView, new DisplayImageOptions.Builder().showImageOnLoading(defaultImageResId).showImageForEmptyUri(defaultImageResId)
                .showImageOnFail(defaultImageResId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build(), null);
    }

    public void displayRounded(String url, ImageView logoLeft, int defaultImageResId) {
        display(url, logoLeft, new DisplayImageOptions.Builder().showImageOnLoading(defaultImageResId).showImageForEmptyUri(defaultImageResId)
                .showImageOnFail(defaultImageResId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer(Integer.valueOf(0), 0.0F)).build(), null);

    }

    public void displayUserHead(String url, ImageView ivUserHead) {
        displayRounded(url, ivUserHead, R.drawable.user_head);
    }

    public void displaySchoolLogo(String url, ImageView logoView) {
        displayRounded(url, logoView, R.drawable.school_logo_default_square);
    }

    /**
     * Applies the same mid/min-to-max rewrite to both URLs and matches when either URL contains
     * the other, so size variants of the avatar count as the user's image. An empty URL, no user
     * info or an empty avatar URL gives false.
     */
    public static boolean isUserImage(String url) {
        boolean isUserImage = false;
        if (!TextUtils.isEmpty(url) && UserSession.getUserInfo() != null
                && !TextUtils.isEmpty(UserSession.getUserInfo().getAvatarUrl())) {
            url = url.replaceAll("mi[dn]", "max");
            String userUrl = UserSession.getUserInfo().getAvatarUrl().replaceAll("mi[dn]", "max");
            if (url.contains(userUrl) || userUrl.contains(url)) {
                isUserImage = true;
            }
        }
        return isUserImage;
    }

}
