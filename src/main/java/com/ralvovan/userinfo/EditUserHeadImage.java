/*
 * Lets the user set a profile head image by taking a photo or by picking one from the gallery,
 * then cropping it to a 500x500 square JPEG. Each choice starts another activity for a result, and
 * onActivityResult passes a captured or picked image on to a crop request. The crop writes to a
 * fixed temp file under the app's external pictures directory. The gallery pick and the crop share
 * request code 3025 and are told apart by whether the returned URI equals the crop target. The
 * static helpers then load that temp file, rename it to the per-user image file, load the user
 * image, or encode a bitmap as Base64.
 */
package com.ralvovan.userinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.FileNameHasher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class EditUserHeadImage extends BaseActivity {
    /**
     * Base directory for every image path here; cropUri, loadTempBitmap and renameTempToUser must
     * all join it with the same hashed temp name to meet at one file.
     */
    private static final String imageDirectory = App.getInstance()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
            + "/";

    /**
     * File URI form of the directory, used to turn a hashed file name into the crop output URI.
     */
    private static final String tempUriPrefix = "file://" + imageDirectory;
    /**
     * Crop output target, set in onCreate and compared against returned URIs to recognise a
     * finished crop.
     */
    private Uri cropUri;
    /**
     * Camera output file, kept so onActivityResult can decode and crop it once the camera returns.
     */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_head_image);
        bindClickListeners();

        cropUri = Uri
                .parse(tempUriPrefix + FileNameHasher.hash("corp_temp"));
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_item1).setOnClickListener(this);
        findViewById(R.id.tv_item2).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item1:
                 // The camera is offered only while external storage is mounted; otherwise the tap
                 // does nothing.
                 if (Environment.getExternalStorageState().equals(
                 Environment.MEDIA_MOUNTED)) {
                 openCamera();
                 }
                break;
            case R.id.tv_item2:
            	openGallery();
                break;
        }
    }


    /**
     * open camera
     */
    protected void openCamera() {
        try {
            // The photo file is named after the current user id, so repeated captures reuse the
            // same path.
            captureFile = new File(imageDirectory, UserSession.getUserInfo().getUserId());
            Intent intent = createCaptureIntent(captureFile);
            intent.putExtra("editContent", "");
            startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.photoPickerNotFoundText,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /* Capture a new photo. */
    public static Intent createCaptureIntent(File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        return intent;
    }

    /**
     * 打开相册
     */
    protected void openGallery() {
        try {
            // 打开相册
            startActivityForResult(createPickIntent(cropUri),
                    3025);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.photoPickerNotFoundText,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /* Pick a photo from Gallery to crop. */
    public static Intent createPickIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The crop extras ask the picker for a 1:1 box scaled to 500x500, and with return-data
        // false the JPEG is written to the given URI instead of coming back in the result intent.
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }

    public void decodeScaledImage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null)
            return;
        File file = new File(srcPath);
        // A decoded bitmap carries no EXIF data, so the orientation is read from the file itself.
        int rotation = readExifRotation(file.getAbsolutePath());
        bitmap = rotateBitmap(rotation, bitmap);
    }

    /**
     * 裁剪图片
     * 
     * @param file
     */
    protected void startCrop(File file) {
        try {
            // Reuses request code 3025, so the finished crop lands in the same onActivityResult
            // branch as a gallery pick.
            startActivityForResult(createCropIntent(Uri.fromFile(file), cropUri),
                    3025);
        } catch (Exception e) {
            Toast.makeText(this, R.string.photoPickerNotFoundText,
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    public String uriToPath(final Uri imageUri) {
        if ("content".equals(imageUri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageUri,
                    projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (path != null)
                            return path;
                    }
                } finally {
                    // Closed in finally so the cursor is released even when the column lookup
                    // throws.
                    cursor.close();
                }
            }
        }
        return imageUri.toString().replace("file://", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the activity open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    decodeScaledImage(captureFile.toString());
                    startCrop(captureFile);
                    break;
                case 3025:
                    // A URI other than cropUri means the gallery returned a source image to crop.
                    // A missing URI, or cropUri itself, means the crop has finished writing the
                    // temp file.
                    if (data != null && data.getData() != null
                            && !data.getData().equals(cropUri)) {
                        String path = uriToPath(data.getData());
                        decodeScaledImage(path);
                        startCrop(new File(path));
                    } else {
                        // 裁剪完毕
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static String userImageName() {
        // Falls back to the hash of a fixed default id when no user info is present, so a file
        // name is still produced.
        return UserSession.getUserInfo()!=null?FileNameHasher.hash(UserSession.getUserInfo().getUserId()):FileNameHasher.hash("default_uid");
    }

    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Passing true filters the rotated pixels, and width and height swap for 90 or 270
        // degrees, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Maps the EXIF orientation tag to degrees. Normal, flipped or missing tags and unreadable
     * files all give 0.
     */
    public static int readExifRotation(String imageFile) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static Intent createCropIntent(Uri uri, Uri outputUri) {
        // Uses the same crop extras as createPickIntent, but sends them to the crop action for an
        // image that has already been chosen.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }

    public static Bitmap loadTempBitmap() {
        try {
            // Returns null when the temp file is absent or cannot be decoded.
            return BitmapFactory.decodeFile(imageDirectory + FileNameHasher.hash("corp_temp"));
        }
        catch (Exception e) {
            return null;
        }
    }

    public static void renameTempToUser() {
        try {
            File temp = new File(imageDirectory + FileNameHasher.hash("corp_temp"));
            File user = new File(imageDirectory + userImageName());
    
            // Without a temp file the existing user image is left as it is. Otherwise the old
            // image is deleted first so the rename can take its name.
            if (temp.exists()) {
                if (user.exists())
                    user.delete();
    
                temp.renameTo(user);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap loadUserBitmap() {
        try {
            return BitmapFactory.decodeFile(imageDirectory + userImageName());
        }
        catch (Exception e) {
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 trades detail for a smaller payload, and Base64.DEFAULT wraps the output with
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }
}
