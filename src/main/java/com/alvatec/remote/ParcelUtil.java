package com.alvatec.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each nullable value is written as an int flag, 1 for present and 0 for null, followed by the
 * value, so readers must use the matching read method.
 */
public class ParcelUtil {
	public static void writeString(Parcel dest, String value){
		if (value != null) {
			dest.writeInt(1);
			dest.writeString(value);
		} else
			dest.writeInt(0);
	}
	
	public static String readString(Parcel source) {
		String value = null;
		int nullCheck = source.readInt();
	
		if(nullCheck == 1)
			value = source.readString();
		
		return value;
	}
	
	public static void writeByteArray(Parcel dest, byte[] array) {
		if (array != null) {
			dest.writeInt(1);// indicate not null
			// The length is written explicitly because readByteArray needs an array sized in
			// advance by the reader.
			dest.writeInt(array.length);// write byte array length
			dest.writeByteArray(array);
		} else
			dest.writeInt(0);// indicate null

	}
	
	public static byte[] readByteArray(Parcel source) {
		byte[] array = null;
		int nullCheck = source.readInt();
		if (nullCheck == 1) {// not null
			int length = source.readInt();// get byte array length
			// A negative length from a corrupt parcel throws NegativeArraySizeException here.
			array = new byte[length];
			source.readByteArray(array);
		}
		return array;
	}
	
	public static void writeBoolean(Parcel dest, boolean a) {

		dest.writeInt(a ? 1 : 0);

	}

	public static boolean readBoolean(Parcel source) {

		// Any value other than 1, including 2 or -1, reads as false.
		return source.readInt() == 1 ? true : false;

	}

	public static void writeInt(Parcel dest, int val) {

		dest.writeInt(val);

	}
	
	public static int readInt(Parcel source) {

		return source.readInt();

	}

	/**
	 * Sends a two-way call and returns the reply, past the remote side's exception, for the caller
	 * to read and recycle; the data parcel is recycled here.
	 */
	public static Parcel transact(IBinder remote, int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
		} finally {
			data.recycle();
		}
		reply.readException();
		return reply;
	}

}
