/*
 * Common base for every function the extension exposes to AIR. call stores the context, runs the
 * subclass's onCall and turns its typed result into an FREObject. It tests for Boolean, String,
 * Integer, Double, Long, other Number, Bitmap and FREArray in that order. Any other type, a null
 * result or an exception gives null; an exception is logged first, tagged with the class name of
 * AIRExtension's stored context. The other helpers convert between Android bitmaps and AIR
 * BitmapData, and between Java arrays and AIR Arrays or Vectors.
 */
package com.garrerel.extensions.facebook;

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
     * Set at the start of each call before onCall runs, so subclass code run from onCall can read
     * it; it holds the last context seen.
     */
    protected FREContext _freContext;

    public void logException(Exception ex) {
        // The tag is the class name of AIRExtension's stored context, so logging needs
        // createContext to have run and dispose not to have run yet.
        Log.e(AIRExtension.getFREContext().getClass().getName(), (ex.getMessage() != null) ? ex.getMessage() : ex.toString());

    }

    public void logError(Error err) {
        Log.e(AIRExtension.getFREContext().getClass().getName(), (err.getMessage() != null) ? err.getMessage() : err.toString());
    }

    /**
     * Same message-or-toString choice as the log methods, returned as text instead of logged.
     */
    public String exceptionToString(Exception ex) {
        return (ex.getMessage() != null) ? ex.getMessage() : ex.toString();
    }

    public String errorToString(Error err) {
        return (err.getMessage() != null) ? err.getMessage() : err.toString();
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        _freContext = context;

        try {

            T result = onCall(context, args);

            if (result == null) {
                return null;
            } else if (Boolean.class.isInstance(result)) {
                return FREObject.newObject(((Boolean) result).booleanValue());
            } else if (String.class.isInstance(result)) {
                return FREObject.newObject(((String) result));
            } else if (Integer.class.isInstance(result)) {
                return FREObject.newObject(((Integer) result).intValue());
            }
            else if (Double.class.isInstance(result)) {
                return FREObject.newObject(((Double) result).doubleValue());
            } else if (Long.class.isInstance(result)) {
                // A Long is sent as a double through its decimal text, e.g. 1500L becomes 1500.0;
                // a long above 2^53 can lose low digits in that conversion.
                return FREObject.newObject((Double.valueOf(result.toString())).doubleValue());
            } else if (Number.class.isInstance(result)) {
                // Other Number types, such as Float, Short or BigDecimal, take the same
                // text-to-double path.
                return FREObject.newObject((Double.valueOf(result.toString())).doubleValue());
            } else if (Bitmap.class.isInstance(result)) {
                return convertBitmap((Bitmap) result);
            } else if (FREArray.class.isInstance(result)) {
                return ((FREArray) result);
            }

        } catch (Exception ex) {
            // Exceptions never reach the AIR runtime; the caller gets null, the same as for a null
            // result.
            logException(ex);
        }

        return null;
    }

    protected abstract T onCall(FREContext context, FREObject[] args) throws Exception;

    /**
     * Creates BitmapData of the bitmap's size without transparency, copies the ARGB ints into it,
     * and releases it before returning.
     */
    protected FREBitmapData convertBitmap(Bitmap srcBitmap) throws Exception {
        FREBitmapData bmpData = FREBitmapData.newBitmapData(srcBitmap.getWidth(), srcBitmap.getHeight(), false, new Byte[]{0xF, 0xF, 0x0, 0x0});
        // getBits is read only while the data is acquired, so acquire comes first and release
        // comes after the copy.
        bmpData.acquire();
        int[] pixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
        srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        ByteBuffer bufferByte = bmpData.getBits();
        // Little-endian ints match the ARGB layout that the reverse conversion below reads.
        bufferByte.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(pixels);
        bmpData.release();
        return bmpData;
    }

    /**
     * The BitmapData's pixels are 32-bit ARGB in native (little-endian) byte order.
     */
    protected Bitmap convertBitmap(FREBitmapData srcBitmapData) throws Exception {
        // The finally block releases the data even if reading the pixels or creating the Bitmap
        // throws.
        srcBitmapData.acquire();
        try {
            int[] pixels = new int[srcBitmapData.getWidth() * srcBitmapData.getHeight()];
            srcBitmapData.getBits().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels);
            return Bitmap.createBitmap(pixels, srcBitmapData.getWidth(), srcBitmapData.getHeight(), Bitmap.Config.ARGB_8888);
        } finally {
            srcBitmapData.release();
        }
    }

    /**
     * Any other runtime array type yields an Array of the right length with nothing written into
     * it; a null element in a Boolean, Integer or Double array throws when unboxed.
     */
    protected FREArray convertArray(Object[] srcArray) throws Exception {
        FREArray freArray = FREArray.newArray(srcArray.length);
        // The test is on the array's runtime type, so a String[] passed as Object[] matches, but
        // an Object[] that holds Strings does not.
        if (String[].class.isInstance(srcArray)) {
            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject((String) srcArray[i]));
            }
        } else if (Boolean[].class.isInstance(srcArray)) {
            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject(((Boolean) srcArray[i]).booleanValue()));
            }
        } else if (Integer[].class.isInstance(srcArray)) {
            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject(((Integer) srcArray[i]).intValue()));
            }
        } else if (Double[].class.isInstance(srcArray)) {
            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject(((Double) srcArray[i]).doubleValue()));
            }
        }
        return freArray;
    }


    /**
     * Builds a fixed-length typed Vector instead; for an unmatched array type it returns null
     * rather than an empty container.
     */
    protected FREArray convertArrayToVector(Object[] srcArray) throws Exception {

        FREArray freArray = null;

        if (String[].class.isInstance(srcArray)) {
            freArray = FREArray.newArray("String", srcArray.length, true);

            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject((String) srcArray[i]));
            }

            // Only the String branch returns early; the other branches fall through to the same
            // return with the same result.
            return freArray;

        } else if (Boolean[].class.isInstance(srcArray)) {
            freArray = FREArray.newArray("Boolean", srcArray.length, true);

            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject(((Boolean) srcArray[i]).booleanValue()));
            }

        } else if (Integer[].class.isInstance(srcArray)) {
            freArray = FREArray.newArray("int", srcArray.length, true);

            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject(((Integer) srcArray[i]).intValue()));
            }

        } else if (Double[].class.isInstance(srcArray)) {

            freArray = FREArray.newArray("Number", srcArray.length, true);

            for (int i = 0; i < srcArray.length; i++) {
                freArray.setObjectAt(i, FREObject.newObject(((Double) srcArray[i]).doubleValue()));
            }

        }

        return freArray;
    }

    /**
     * Reads each element with the getter matching classOf; a class other than String, Boolean,
     * Integer or Double returns null. The long length is cast to int to size the array.
     */
    protected Object[] convertArray(FREArray srcArray, Class<?> classOf) throws Exception {
        Object[] srcObjectArray = null;

        int srcArraySize = (int) srcArray.getLength();

        if (classOf.equals(String.class)) {

            srcObjectArray = new String[srcArraySize];

            for (int i = 0; i < srcArraySize; i++) {
                srcObjectArray[i] = srcArray.getObjectAt(i).getAsString();
            }

        } else if (classOf.equals(Boolean.class)) {

            srcObjectArray = new Boolean[srcArraySize];

            for (int i = 0; i < srcArraySize; i++) {
                srcObjectArray[i] = srcArray.getObjectAt(i).getAsBool();
            }

        } else if (classOf.equals(Integer.class)) {

            srcObjectArray = new Integer[srcArraySize];

            for (int i = 0; i < srcArraySize; i++) {
                srcObjectArray[i] = srcArray.getObjectAt(i).getAsInt();
            }

        } else if (classOf.equals(Double.class)) {

            srcObjectArray = new Double[srcArraySize];

            for (int i = 0; i < srcArraySize; i++) {
                srcObjectArray[i] = srcArray.getObjectAt(i).getAsDouble();
            }

        }

        return srcObjectArray;
    }


}
