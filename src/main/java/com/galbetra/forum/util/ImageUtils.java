package com.galbetra.forum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import com.galbetra.forum.MyApplication;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * A path made usable in a URI: "#" (井) would start the fragment, so it becomes "%23".
     */
    public static String relpaceJING(String path) {
        // Only "#" is escaped. Other reserved characters such as "?" or "%" pass through
        // unchanged.
        return path.replace("#", "%23");
    }

    /**
     * The thumbnail kept beside an image: the same directory, the name prefixed with "th".
     */
    public static String getThumbnailImagePath(String imagePath) {
        File file = new File(imagePath);
        // Example: "/a/b/c.jpg" gives "/a/b/thc.jpg".
        return new File(file.getParentFile(), "th" + file.getName()).getAbsolutePath();
    }

    /**
     * Display size of a single image, as "width#height" in px: the longer side becomes 200dp and
     * the other follows the aspect ratio; "0#0" when a side is unknown.
     */
    public static String getScale(int width, int height) {
        if (width <= 0 || height <= 0) {
            return "0#0";
        }
        // Example at density 3 (max = 600px): 1200x800 gives "600#400" and 800x1200 gives
        // "400#600". Integer division truncates the shorter side.
        int max = Utils.dp2px(MyApplication.getInstance(), 200);
        if (width >= height) {
            return max + "#" + (max * height / width);
        }
        return (max * width / height) + "#" + max;
    }

    public static void rotate(View view, float degrees) {
        view.setRotation(degrees);
    }

    /**
     * The view's width, measured first when it has not been laid out yet.
     */
    public static int getViewWidth(View view) {
        if (view.getWidth() == 0) {
            // MeasureSpec.UNSPECIFIED as a spec equals makeMeasureSpec(0, UNSPECIFIED), so the
            // view reports the size it wants with no limit. A view that is really 0 wide is
            // measured again on every call.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredWidth();
        }
        return view.getWidth();
    }

    public static int getViewHeight(View view) {
        // Same as getViewWidth, for the height.
        if (view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredHeight();
        }
        return view.getHeight();
    }

    /**
     * The rotation the photo's EXIF data asks for: 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the pure rotations are mapped. Mirrored orientations fall to the default and
            // give 0, so flips are not undone.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, so callers skip rotating.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the file down-sampled by a power of two so it is not much larger than
     * maxWidth x maxHeight.
     */
    public static Bitmap getScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: only the size is read and no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Both limits must be above 0. Example: a 4000x3000 image with limits 1080x1920 gives
        // sampleSize 2 and a 2000x1500 result. After that, another halving would bring both sides
        // below their limits, so each side stays under twice its limit.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For a matrix that changes nothing, createBitmap may return the source itself. That is
        // why the recycle below is guarded.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            // The input is freed. Callers must use only the returned bitmap after this call.
            bitmap.recycle();
        }
        return rotated;
    }
}
