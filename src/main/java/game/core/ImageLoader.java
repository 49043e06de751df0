package game.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import angel.chip.njonline.Assets;
import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Graphics;
import angel.chip.njonline.Prefs;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载器
 */
public class ImageLoader {
    public static Marker loader = null;
    public static Class gameClass = Prefs.class;

    public static Bitmap createBlankBitmap(int width, int height) {
        //指定创建的Bitmap的位图的宽高，以及颜色配置
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap scaleToScreen(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scaleWidth = (float) Assets.screenWidth / w;
        float scaleHeight = (float) Assets.screenHeight / h;
        if (scaleWidth < scaleHeight) {
            scaleWidth = scaleHeight;
        } else {
            scaleHeight = scaleWidth;
        }
        //使用post* 则是在该操作前的矩阵的基础上，再乘以该操作对应矩阵
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
    }

    /**
     * 根据路径加载图片
     */
    public static Bitmap loadImage(String p) {
        InputStream isImage = null;
        try {
            isImage = AngelChip.assets.open(p);
        } catch (IOException e) {
            System.out.println("!!!!!!!    error loadImage:" + p);
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(isImage);
        if (isImage != null) {
            try {
                isImage.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBytes(byte[] bytes, int start, int count) {
        return BitmapFactory.decodeByteArray(bytes, start, count);
    }

    public static int getTileCountX(Bitmap image) {
        return image.getWidth() / Graphics.tileSize;
    }

    public static int getTileCountY(Bitmap image) {
        return image.getHeight() / Graphics.tileSize;
    }
}
