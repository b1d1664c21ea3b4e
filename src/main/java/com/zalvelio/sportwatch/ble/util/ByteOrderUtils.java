/*
 * Little-endian readers and writers that place the low byte at the lower offset, the opposite of
 * BleUtils.writeShort. For example, writeShort of 0x1234 at offset 0 stores 0x34 and then 0x12.
 */
package com.zalvelio.sportwatch.ble.util;

public final class ByteOrderUtils {

	public static short readShort(final byte[] buffer, int offset) {
		return (short) ((buffer[1 + offset] << 8) | (buffer[0 + offset] & 0xFF));
	}

	public static void writeShort(final byte[] buffer, short value, int offset) {
		buffer[1 + offset] = (byte) (value >> 8);
		buffer[0 + offset] = (byte) (value >> 0);
	}

	public static int readInt(final byte[] buffer, int offset) {
		return ((buffer[3 + offset] & 0xFF) << 24) | ((buffer[2 + offset] & 0xFF) << 16)
				| ((buffer[1 + offset] & 0xFF) << 8) | ((buffer[0 + offset] & 0xFF) << 0);
	}
	
}
