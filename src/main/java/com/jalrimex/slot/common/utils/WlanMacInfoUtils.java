/*
 * Finds the device's network identity in three ways. It can ask WifiManager for the Wi-Fi MAC,
 * read /sys/class/net/wlan0/address (falling back to a shell cat), or take the hardware address of
 * the interface that owns the first non-loopback IP. The file and command helpers serve getMac,
 * while getLocalIpAddress and byte2hex serve getLocalMacAddressFromIp. getUUID gives a random
 * identifier instead of a hardware one.
 */
package com.jalrimex.slot.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.FileReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/** 
 * 获取wifi的mac地址
 * 
 */
public class WlanMacInfoUtils {
	public static String getMacFromWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on as a side effect when it is off, before reading the connection info.
		if (!wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(true);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		Log.i("tag", "Mac address(wifi): " + macAddress);
		return macAddress;
	}

	/**
	 * The Wi-Fi MAC that the system lists, read from the file, else through cat; "" where there is
	 * none.
	 */
	public static String getMac() {
		try {
			// trim strips the trailing newline that the file holds after the address.
			return loadFileAsString("/sys/class/net/wlan0/address").trim();
		} catch (Exception e) {
			// An empty filter matches the first output line, because every string contains "".
			return callCmd("cat /sys/class/net/wlan0/address", "").trim();
		}
	}

	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		// Not reached if reading throws, in which case the reader stays open.
		reader.close();
		return text;
	}

	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		// read returns -1 at end of stream, so the loop appends each chunk of up to 4096 chars
		// until then.
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	/**
	 * The first output line of cmd that contains filter; "" when none does or the command fails.
	 */
	public static String callCmd(String cmd, String filter) {
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
			try {
				// Returns on the first line that contains filter; the finally closes the reader
				// and destroys the process on every path.
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.contains(filter)) {
						return line;
					}
				}
			} finally {
				reader.close();
				process.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are walked in the order the platform gives them, and the
			// first non-loopback address of either IP family is returned; null is returned when
			// there is none or a SocketException occurs.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) 
						return inetAddress.getHostAddress();
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	//根据IP地址获取MAC地址
	public static String getLocalMacAddressFromIp(Context context) {
		String strMacAddr = "";
		try {
			// 获取本地IP对象
			InetAddress ip = InetAddress.getByName(getLocalIpAddress());
			// 获得网络接口对象
			byte[] b = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
			strMacAddr = byte2hex(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMacAddr;
	}

	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps each byte to 0..255: -1 gives "ff", and 10 gives "a", which
			// is padded to "0a"; there are no separators, so six bytes give 12 hex chars.
			sTemp = Integer.toHexString(0XFF & b[i]);
			if (sTemp.length() < 2)
				sb = sb.append(0);
			sb = sb.append(sTemp);
		}
		return sb.toString();
	}

	public static String getUUID() {
		// A new random value on each call, so it does not identify the device across calls.
		return java.util.UUID.randomUUID().toString();
	}
}
