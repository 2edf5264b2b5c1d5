/*
 * Wraps an Intent so that reading its extras does not let an exception from the superclass getter
 * reach the caller. Each overridden getter calls the matching superclass method inside a try
 * block, logs any Exception under TAG through Logger, and returns a fallback instead. The fallback
 * depends on the return type: the caller's defaultValue for single primitives, null for single
 * objects, lists and bundles, and a new zero-length array for array getters. A successful read,
 * including a null one, is passed through unchanged. The class holds no state of its own beyond
 * the superclass, so the getters can be called in any order.
 */
package com.huawei.videocloud.framework.component.safe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.elrotec.framework.plugable.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only getters are overridden here, so setters and every other Intent method behave exactly as in
 * the superclass.
 */
public class SafeIntent extends Intent {

    /**
     * Tag passed as the first argument of every Logger call in this class.
     */
    private static final String TAG = "SafeIntent";

    /**
     * A null argument is replaced by a fresh empty Intent before reaching the superclass
     * constructor, so wrapping a missing intent yields an instance with no action and no extras.
     */
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {

        // Starts as null so a throw inside the try leaves null as the result; the generic type T
        // is taken from the caller's assignment.
        T t = null;
        try {
           t = super.getParcelableExtra(name);
        } catch (Exception e) {
            // The warning-level calls in the first three getters pass the throwable itself, so the
            // stack trace reaches the log.
            Logger.w(TAG, "getParcelableExtra failed.", e);
        }
        return t;
    }

    @Override
    public String getStringExtra(String name) {
        String value = null;
        try {
            value = super.getStringExtra(name);
        } catch (Exception e) {
            Logger.w(TAG, "getStringExtra failed.", e);
        }
        return value;
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {

        // Seeding value with defaultValue before the try means a throw keeps the caller's default;
        // for example getBooleanExtra("k", true) returns true if the read fails.
        boolean value = defaultValue;
        try {
            value = super.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.w(TAG, "getBooleanExtra failed.", e);
        }
        return value;
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {

        int value = defaultValue;
        try {
            value = super.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            // From here on, failures are logged at error level with only the exception message, so
            // no stack trace is recorded.
            Logger.e(TAG, "getIntExtra failed. exception:"+ e.getMessage());
        }
        return value;
    }

    @Override
    public byte getByteExtra(String name, byte defaultValue) {

        byte value = defaultValue;
        try {
            value = super.getByteExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getByteExtra failed. exception:"+ e.getMessage());
        }
        return value;
    }

    @Override
    public CharSequence getCharSequenceExtra(String name) {
        // Null on failure, which matches the result for a key that holds nothing, so a caller
        // cannot tell the two cases apart from the return value alone.
        CharSequence charSequence = null;
        try {
            charSequence = super.getCharSequenceExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getCharSequenceExtra failed. exception: "+ e.getMessage());
        }
        return charSequence;
    }

    @Override
    public char getCharExtra(String name, char defaultValue) {

        char value = defaultValue;
        try {
            value = super.getCharExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getCharExtra failed." + "exception: " + e.getMessage());
        }
        return value;
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {

        // Same default-seeding pattern as above: if the read throws, getLongExtra("k", -1L)
        // returns -1.
        long l = defaultValue;
        try {
            l = super.getLongExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getLongExtra failed." + e.getMessage());
        }
        return l;
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        float v = defaultValue;
        try {
            v = super.getFloatExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getFloatExtra failed." + e.getMessage());
        }
        return v;
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        double v = defaultValue;
        try {
            v = super.getDoubleExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getDoubleExtra failed." + e.getMessage());
        }
        return v;
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        // The failure fallback is null, so callers must already handle a null Serializable.
        Serializable serializable = null;
        try {
            serializable = super.getSerializableExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getSerializableExtra failed." + e.getMessage());
        }
        return serializable;
    }

    @Override
    public ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
        ArrayList<CharSequence> charSequenceArrayList = null;
        try {
            charSequenceArrayList = super.getCharSequenceArrayListExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getCharSequenceArrayListExtra failed." + e.getMessage());
        }
        return charSequenceArrayList;
    }

    @Override
    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        // List getters fall back to null rather than an empty list, unlike the array getters
        // further down.
        ArrayList<Integer> list = null;
        try {
            list = super.getIntegerArrayListExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getIntegerArrayListExtra failed." + e.getMessage());
        }
        return list;
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        ArrayList<String> arrayList = null;
        try {
            arrayList = super.getStringArrayListExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getStringArrayListExtra failed." + e.getMessage());
        }
        return arrayList;
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        ArrayList<T> arrayList = null;
        try {
            arrayList  = super.getParcelableArrayListExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getParcelableArrayListExtra failed." + e.getMessage());
        }
        return arrayList;
    }

    @Override
    public boolean[] getBooleanArrayExtra(String name) {
        // Array getters differ from the object getters: the catch block replaces null with a
        // zero-length array, so an empty result may mean either a failed read or a stored empty
        // array.
        boolean[] arr = null;
        try {
            arr = super.getBooleanArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getBooleanArrayExtra failed." + e.getMessage());
            // Allocated only in the failure path; a successful superclass call can still return
            // null, so callers still need a null check.
            arr = new boolean[0];
        }
        return arr;
    }

    @Override
    public Bundle getBundleExtra(String name) {
        Bundle bundle = null;
        try {
            // Null on failure, so callers that go on to read keys from the returned Bundle must
            // check it first.
            bundle = super.getBundleExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getBundleExtra failed." + e.getMessage());
        }
        return bundle;
    }

    @Override
    public Bundle getExtras() {
        // Takes no key, so one failure here loses access to every extra at once and null is
        // returned.
        Bundle bundle = null;
        try {
            bundle = super.getExtras();
        } catch (Exception e) {
            Logger.e(TAG, "getExtras failed." + e.getMessage());
        }
        return bundle;
    }

    @Override
    public byte[] getByteArrayExtra(String name) {
        byte[] arr = null;
        try {
            arr = super.getByteArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getByteArrayExtra failed." + e.getMessage());
            // Each failure allocates a new zero-length array, so callers never share the fallback
            // instance between calls.
            arr = new byte[0];
        }
        return arr;
    }

    @Override
    public char[] getCharArrayExtra(String name) {
        char[] arr = null;
        try {
            arr = super.getCharArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getCharArrayExtra failed." + e.getMessage());
            arr = new char[0];
        }
        return arr;
    }

    @Override
    public CharSequence[] getCharSequenceArrayExtra(String name) {
        CharSequence[] arr = null;
        try {
            arr = super.getCharSequenceArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getCharSequenceArrayExtra failed." + e.getMessage());
            // The fallback array has element type CharSequence, matching the declared return type.
            arr = new CharSequence[0];
        }
        return arr;
    }

    @Override
    public double[] getDoubleArrayExtra(String name) {
        double[] arr = null;
        try {
            arr = super.getDoubleArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getDoubleArrayExtra failed." + e.getMessage());
            arr = new double[0];
        }
        return arr;
    }

    @Override
    public float[] getFloatArrayExtra(String name) {
        float[] arr = null;
        try {
            arr = super.getFloatArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getFloatArrayExtra failed." + e.getMessage());
            arr = new float[0];
        }
        return arr;
    }

    @Override
    public int[] getIntArrayExtra(String name) {
        int[] arr = null;
        try {
            arr = super.getIntArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getIntArrayExtra failed." + e.getMessage());
            arr = new int[0];
        }
        return arr;
    }

    @Override
    public long[] getLongArrayExtra(String name) {
        long[] arr = null;
        try {
            arr = super.getLongArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getLongArrayExtra failed." + e.getMessage());
            arr = new long[0];
        }
        return arr;
    }

    @Override
    public Parcelable[] getParcelableArrayExtra(String name) {

        // The fallback is a plain Parcelable array of length zero, not an array of any more
        // specific Parcelable subtype.
        Parcelable[] arr = null;
        try {
            arr = super.getParcelableArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getParcelableArrayExtra failed." + e.getMessage());
            arr = new Parcelable[0];
        }
        return arr;
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        String[] arr = null;
        try {
            arr = super.getStringArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getStringArrayExtra failed." + e.getMessage());
            // A zero-length String array lets callers loop over the result after a failed read
            // without a null check in that case.
            arr = new String[0];
        }
        return arr;
    }

    @Override
    public short getShortExtra(String name, short defaultValue) {
        // Scalar short follows the default-seeding rule: getShortExtra("k", (short) 0) returns 0
        // if the superclass read throws.
        short s = defaultValue;
        try {
            s = super.getShortExtra(name, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "getShortExtra failed." + e.getMessage());
        }
        return s;
    }

    @Override
    public short[] getShortArrayExtra(String name) {
        short[] arr = null;
        try {
            arr = super.getShortArrayExtra(name);
        } catch (Exception e) {
            Logger.e(TAG, "getShortArrayExtra failed." + e.getMessage());
            // Same empty-array fallback as the other array getters; the short array and scalar
            // getters keep the two fallback rules of the class side by side.
            arr = new short[0];
        }
        return arr;
    }
}
