/*
 * Serves as the common base for games extension functions. call stores the context, runs the
 * subclass's onCall, and turns its typed result into an FREObject; any exception is logged and
 * null is returned instead of being thrown. Helpers convert between Android Bitmaps and AIR
 * BitmapData, and between Java arrays and AIR Arrays or Vectors, choosing the element type from
 * the array's runtime class. The static log helpers read AIRExtension's stored context, so
 * createContext must have run first.
 */
package com.garrerel.extensions.gamesservices;

import android.graphics.Bitmap;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseFunction<T> implements FREFunction {

  /**
   * This field is overwritten on every call, so it holds the context of the latest invocation.
   */
  protected FREContext _freContext;

  public static void logException(Exception e)
  {
      // The log tag is the context's class name. When getMessage is null the text falls back to
      // toString, so an exception without a message still logs its class.
      Log.e(AIRExtension.getFREContext().getClass().getName(), e.getMessage() != null ? e.getMessage() : e.toString());
  }

  public static void logError(Error e)
  {
      Log.e(AIRExtension.getFREContext().getClass().getName(), e.getMessage() != null ? e.getMessage() : e.toString());
  }

  /**
   * Uses the same message fallback as logException, but returns the text instead of logging it.
   */
  public static String exceptionToString(Exception e)
  {
      return e.getMessage() != null ? e.getMessage() : e.toString();
  }

  public static String errorToString(Error e)
  {
      return e.getMessage() != null ? e.getMessage() : e.toString();
  }

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_freContext = context;
		
		T result;
		try {
			result = onCall(context, args);
			// A null result maps to a null FREObject, and that includes every function typed as
			// Void.
			if(result==null){
				return null;
			} else if(Boolean.class.isInstance(result)){
				return FREObject.newObject((Boolean)result);
			} else if(String.class.isInstance(result)){
				return FREObject.newObject((String)result);
			} else if(Integer.class.isInstance(result)){
				return FREObject.newObject((Integer)result);
			} else if(Double.class.isInstance(result)){
				return FREObject.newObject((Double)result);
			} else if(Long.class.isInstance(result)){
				// Long and other Number types go through their decimal string to a double, because
				// FREObject has no long form. For example, 9007199254740993 becomes
				// 9007199254740992.0, so values past 2^53 lose precision.
				double value = Double.valueOf(result.toString()).doubleValue();
				return FREObject.newObject(value);
      } else if(Number.class.isInstance(result)){
        double value = Double.valueOf(result.toString()).doubleValue();
        return FREObject.newObject(value); 
			} else if(Bitmap.class.isInstance(result)){
				return convertBitmap((Bitmap)result);
			} else if(FREArray.class.isInstance(result)){
				return (FREArray)result;
			}
		} catch(Exception e){
			logException(e);
		}		
		// Reached for any result type not listed above and after an exception has been logged.
		return null;
	}

	protected abstract T onCall(FREContext context, FREObject[] args) throws Exception;

	protected FREBitmapData convertBitmap(Bitmap image) throws Exception{
		// The BitmapData takes the Bitmap's width and height and is created with transparent set
		// to false.
		FREBitmapData bitmapData = FREBitmapData.newBitmapData(image.getWidth(), image.getHeight(), false, new Byte[]{0x0f, 0x0f, 0x00, 0x00}); 		
		// getBits is valid only between acquire and release. getPixels fills one packed ARGB int
		// per pixel, with the row stride equal to the width.
		bitmapData.acquire();
		// The BitmapData's pixels are 32-bit ARGB in native (little-endian) byte order.
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		ByteBuffer byteBuffer = bitmapData.getBits();
		// The int view writes the whole pixel array in one step. For example, a 2x2 image writes 4
		// ints, which is 16 bytes.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(pixels);
		bitmapData.release();
		
		return bitmapData;
	}

	/**
	 * Reverses the conversion by reading the locked bits as ints and building an ARGB_8888 Bitmap.
	 * The finally block releases the lock even if reading or creating fails.
	 */
	protected Bitmap convertBitmap(FREBitmapData bitmapData) throws Exception{
		bitmapData.acquire();
		try {
			int[] pixels = new int[bitmapData.getWidth() * bitmapData.getHeight()];
			bitmapData.getBits().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels);
			return Bitmap.createBitmap(pixels, bitmapData.getWidth(), bitmapData.getHeight(), Bitmap.Config.ARGB_8888);
		} finally {
			bitmapData.release();
		}
	}
	
	protected FREArray convertArray(Object[] source) throws Exception{
		// Builds a plain Array sized to the source. Only String, Boolean, Integer and Double
		// arrays get their elements set; any other type yields an array of that length with
		// nothing written.
		FREArray result = FREArray.newArray(source.length);
		
		// isInstance tests the array's runtime class, not its contents, so an Object[] holding
		// strings matches no branch.
		if(String[].class.isInstance(source)){
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject((String)source[i]));
			}
		} else if(Boolean[].class.isInstance(source)){
			for (int i = 0; i < source.length; i++) {
				// Unboxing a null element throws a NullPointerException here, which call catches
				// and logs.
				result.setObjectAt(i, FREObject.newObject(((Boolean)source[i]).booleanValue()));
			}
		} else if(Integer[].class.isInstance(source)){
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject(((Integer)source[i]).intValue()));
			}
		} else if(Double[].class.isInstance(source)){
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject(((Double)source[i]).doubleValue()));
			}
		}
		
		return result;
	}
	
	protected FREArray convertArrayToVector(Object[] source) throws Exception{
		// This stays null, and is returned, when the element type is none of the four handled.
		FREArray result = null;
		
		if(String[].class.isInstance(source)){
			// The third argument makes the Vector fixed-length. The type name is the AIR class,
			// for example int for Integer and Number for Double.
			result = FREArray.newArray("String", source.length, true);
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject((String)source[i]));
			}
		} else if(Boolean[].class.isInstance(source)){
			result = FREArray.newArray("Boolean", source.length, true);
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject(((Boolean)source[i]).booleanValue()));
			}
		} else if(Integer[].class.isInstance(source)){
			result = FREArray.newArray("int", source.length, true);
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject(((Integer)source[i]).intValue()));
			}
		} else if(Double[].class.isInstance(source)){
			result = FREArray.newArray("Number", source.length, true);
			for (int i = 0; i < source.length; i++) {
				result.setObjectAt(i, FREObject.newObject(((Double)source[i]).doubleValue()));
			}
		}
		
		return result;
	}
	
	/**
	 * Reads an AIR array into a Java array of the requested element class. clazz picks the branch,
	 * not the contents, and an unsupported class returns null.
	 */
	protected Object[] convertArray(FREArray source, Class<?> clazz) throws Exception{
		Object[] result = null;
		// getLength returns a long, which is narrowed to int to size the Java array.
		int size = (int)source.getLength();
		
		if(clazz.equals(String.class)){
			result = new String[size];
			for (int i = 0; i < result.length; i++) {
				// Each element is read with the getter that matches clazz, so an element of
				// another AIR type makes that getter throw.
				result[i] = source.getObjectAt(i).getAsString();
			}
		} else if(clazz.equals(Boolean.class)){
			result = new Boolean[size];
			for (int i = 0; i < result.length; i++) {
				result[i] = source.getObjectAt(i).getAsBool();
			}
		} else if(clazz.equals(Integer.class)){
			result = new Integer[size];
			for (int i = 0; i < result.length; i++) {
				result[i] = source.getObjectAt(i).getAsInt();
			}
		} else if(clazz.equals(Double.class)){
			result = new Double[size];
			for (int i = 0; i < result.length; i++) {
				result[i] = source.getObjectAt(i).getAsDouble();
			}
		}
		
		return result;
	}

}
