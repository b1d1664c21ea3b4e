/*
 * Static helpers for the BLE layer: rendering reply bytes as text, Chinese-locale date formats,
 * writing big-endian shorts, the default timezone's offset in minutes, and a device-name test.
 */
package com.zalvelio.sportwatch.ble.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class BleUtils {

	/**
	 * Returns the byte as a value from 0 to 255; for example, (byte) 0xF0 gives 240 and 0x05 gives
	 * 5.
	 */
	public static int toUnsigned(byte f) {

		if (f < 0) {

			return f & 0xff;

		} else {

			return Integer.parseInt(Integer.toHexString(f), 16);

		}

	}
	
	/**
	 * byte[]根据2位十六进制保存。01就是16进制01，而不是1
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < bytes.length; i++) {
			// & 0xFF stops negative bytes from sign-extending; for example, 0x0A becomes "a",
			// which is padded to "0a".
			String hexString = Integer.toHexString(bytes[i] & 0xFF);
			if (hexString.length() < 2) {
				sb.append(0);
			}
			sb.append(hexString);
		}
		return sb.toString();
	}
	

	public static String toHexOrAscii(byte[] buffer, int len) {
		int l = Math.min(len, buffer.length);
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < l; i++) {
			// Bytes are signed, so this hex branch takes control bytes up to 0x14 and also every
			// byte of 0x80 or above; for example, 0x05 gives "05" and 'T' gives "T".
			if (buffer[i] <= 0x14) {
				String hexString = Integer.toHexString(buffer[i] & 0xFF);
				if (hexString.length() < 2) {
					sb.append("0");
				}
				sb.append(hexString);
			} else {
				sb.append((char) (buffer[i]));
			}
		}
		return sb.toString();
	}
	
	public static SimpleDateFormat createYyMMddFormat() {
		return new SimpleDateFormat("yyMMdd",Locale.CHINA);
	}
	
	public static SimpleDateFormat createFormat(String pattern) {
		return new SimpleDateFormat(pattern,Locale.CHINA);
	}

	/**
	 * 采用大端模式，高位在前，低位在后
	 */
	public static void writeShort(final byte[] buffer, short value, int offset) {
		buffer[offset + 0] = (byte) (value >> 8);
		buffer[offset + 1] = (byte) (value >> 0);
	}
	
	public static int getTimezoneOffsetMinutes() {
		// Uses the raw offset, so daylight saving is ignored; for example, +8 hours is 28800000
		// ms, which gives 480.
		return (int) ((TimeZone.getDefault().getRawOffset() / 1000.0f / 3600.0f) * 60.0f);
	}
	
	public static String extractFieldString(byte[] buffer) {
		// Reads only bytes 8 and 9, rendered as in toHexOrAscii; a shorter buffer gives fewer
		// characters.
		int len = 8 + 2;
		int l = Math.min(len, buffer.length);
		StringBuilder sb = new StringBuilder("");
		for (int i = 8; i < l; i++) {
			if (buffer[i] <= 0x14) {
				String hexString = Integer.toHexString(buffer[i] & 0xFF);
				if (hexString.length() < 2) {
					sb.append("0");
				}
				sb.append(hexString);
			} else {
				sb.append((char) (buffer[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * 判断是否手表设备名称：以S开头且包含"_"
	 */
	public static boolean isDeviceName(String deviceName) {
		boolean isDeviceName = false;
		if (!TextUtils.isEmpty(deviceName)) {
			// For example, "S3_1" passes, while "s3_1" and "S3" fail.
			isDeviceName = deviceName.startsWith("S") && deviceName.indexOf("_") != -1;
		}
		return isDeviceName;
	}
}
