package com.ralvovan.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.a.a.b.c.b;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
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

    public void display(String url, ImageView imageView, c_2 options, com.a.a.b.f.a_2 listener) {
        if (isUserImage(url)) {
            Bitmap bitmap = EditUserHeadImage.loadUserBitmap();
            if (bitmap != null) {
                imageView.setImageDrawable(new b.a_2(bitmap, 0, 0.0F));
                return;
            }
        }
        if (url != null) {
            url = url.replaceAll("mi[dn]", "max");
        }
        d_2.a().a(url, imageView, options, listener);
    }

    public void display(String url, ImageView imageView, int defaultImageResId) {
        display(url, imageView, new c_2.a_2().a(defaultImageResId).b(defaultImageResId)
                .c(defaultImageResId).a(true).b(true).c(true).a(), null);
    }

    public void displayRounded(String url, ImageView logoLeft, int defaultImageResId) {
        display(url, logoLeft, new c_2.a_2().a(defaultImageResId).b(defaultImageResId)
                .c(defaultImageResId).a(true).b(true).c(true).a(new b(Integer.valueOf(0), 0.0F)).a(), null);

    }

    public void displayUserHead(String url, ImageView ivUserHead) {
        displayRounded(url, ivUserHead, R.drawable.user_head);
    }

    public void displaySchoolLogo(String url, ImageView logoView) {
        displayRounded(url, logoView, R.drawable.school_logo_default_square);
    }

    public static boolean isUserImage(String url) {
        boolean isUserImage = false;
        if (!TextUtils.isEmpty(url) && UserSession.getInstance() != null
                && !TextUtils.isEmpty(UserSession.getInstance().getHeadImage())) {
            url = url.replaceAll("mi[dn]", "max");
            String userUrl = UserSession.getInstance().getHeadImage().replaceAll("mi[dn]", "max");
            if (url.contains(userUrl) || userUrl.contains(url)) {
                isUserImage = true;
            }
        }
        return isUserImage;
    }

}
