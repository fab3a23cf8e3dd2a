/*
 * Loads and adjusts images from files. decodeSampledBitmap first reads only the bounds and calls
 * computeTargetSize once per side to fit the requested box while keeping the aspect ratio. It then
 * picks a power-of-two sample size with computeSampleSize, decodes, and scales down if the result
 * is still too large. readRotationDegrees and rotateBitmap together let a caller turn a decoded
 * photo upright from its EXIF orientation.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtils {
	/**
	 * Returns the largest power of two not above the smaller of the two size ratios. For a
	 * 4000x3000 source and a 1000x1000 request the ratios are 4 and 3, the minimum is 3, so
	 * doubling stops at 2.
	 */
	public static int computeSampleSize(int width,int height,int reqWidth,int reqHeight){
		double viewRatio=Math.min((double)width/reqWidth,(double)height/reqHeight);
		float sampleSize=1.0f;
		while(sampleSize*2<=viewRatio){
			sampleSize *=2;
		}
		return (int) sampleSize;
	}
	/**
	 * Reads an image's EXIF and returns the degrees at which it is rotated 读取EXIF一个照片以角度发挥作用。
	 */
	public static int readRotationDegrees(String path){
		int degrees=0;
		try{
			ExifInterface exif=new ExifInterface(path);
			int orientation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Orientations other than the three plain rotations, including mirrored ones, give 0,
			// as does any IOException while reading.
			switch(orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees=90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees=180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees=270;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return degrees;
	}
	public static Bitmap rotateBitmap(Bitmap bitmap,int degrees){
		Matrix matrix=new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotatedBitmap=null;
		try{
			// If allocation runs out of memory, the original bitmap is returned unrotated. When a
			// new bitmap is made, the input is recycled and the caller must not use it again; the
			// identity check guards the case where createBitmap returns the input itself.
			rotatedBitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix,true);
		}catch(OutOfMemoryError e){}
		if(rotatedBitmap==null){
			rotatedBitmap=bitmap;
		}
		if(bitmap!=rotatedBitmap){
			bitmap.recycle();
		}
		return rotatedBitmap;
	}
	public static Bitmap decodeSampledBitmap(String picturePath,int targetWidth,int targetHeight){
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(picturePath, options);
		int sourceWidth=options.outWidth;
		int sourceHeight=options.outHeight;
		// The arguments are swapped for the height so that each call fits one side against the
		// other side's target.
		int desiredWidth=computeTargetSize(targetWidth,targetHeight,sourceWidth,sourceHeight);
		int desiredHeight=computeTargetSize(targetHeight,targetWidth,sourceHeight,sourceWidth);
		options.inJustDecodeBounds=false;
		options.inSampleSize=computeSampleSize(sourceWidth,sourceHeight,desiredWidth,desiredHeight);
		Bitmap bitmap=BitmapFactory.decodeFile(picturePath,options);
		// Sampling only shrinks by powers of two, so a decode that is still larger is scaled to
		// the exact desired size and the intermediate bitmap is recycled.
		if(bitmap!=null&&(bitmap.getWidth()>desiredWidth||bitmap.getHeight()>desiredHeight)){
			Bitmap recycledNativeMemoryBitmap=bitmap;
			bitmap=Bitmap.createScaledBitmap(recycledNativeMemoryBitmap, desiredWidth, desiredHeight, true);
			recycledNativeMemoryBitmap.recycle();
		}
		return bitmap;
	}
	/**
	 * Returns the length to request for the primary side. Both targets 0 keep the source size.
	 * Only a secondary target scales the primary side by the same ratio. Only a primary target
	 * returns it as is. With both, the primary side shrinks when the source aspect would overflow
	 * the secondary target: source 4000x3000 into 1000x500 gives aspect 0.75, 1000*0.75 is 750,
	 * which exceeds 500, so 500/0.75 gives 666.
	 */
	public static int computeTargetSize(int targetSizePrimary,int targetSizeSecondary,int sourceSizePrimary,int sourceSizeSecondary){
		if(targetSizePrimary==0&& targetSizeSecondary==0){
			return sourceSizePrimary;
		}else if(targetSizePrimary==0){
			double aspectRatioSecondary=(double)targetSizeSecondary/sourceSizeSecondary;
			return (int) (sourceSizePrimary*aspectRatioSecondary);
		}else if(targetSizeSecondary==0){
			return targetSizePrimary;
		}else{
			double aspectRatio=(double) sourceSizeSecondary/sourceSizePrimary;
			if(targetSizePrimary*aspectRatio>targetSizeSecondary){
				return (int) (targetSizeSecondary/aspectRatio);
			}
			return targetSizePrimary;
		}
	}
}
