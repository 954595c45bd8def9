/*
 * Gathers network and device identifiers: a local IP, a MAC address found by IP or by Wi-Fi, and
 * hex and file-to-text helpers. getLocalMacAddressFromIp chains getLocalIpAddress, a
 * NetworkInterface lookup and byte2hex. The UUID, MAC and command calls are forwarded to the class
 * of the same name in another package.
 */
package com.pelnemex.tp.utils;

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

public class WlanMacInfoUtils {

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address found in enumeration order, which may
					// be IPv4 or IPv6.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {

			Log.e("WifiPreference IpAddress", e.toString());
		}
		// Null means no non-loopback address was found, or listing the interfaces failed.
		return null;
	}

	/**
	 * 根据IP地址获取MAC地址
	 */
	public static String getLocalMacAddressFromIp(Context context) {
		String strMacAddr = "";
		try {
			// 获取IP地址
			InetAddress ip = InetAddress.getByName(getLocalIpAddress());
			// 得到网路接口对象
			byte[] b = NetworkInterface.getByInetAddress(ip)
					.getHardwareAddress();
			// Any failure along the chain, such as no matching interface or no hardware address,
			// is caught and leaves the result as "".
			strMacAddr = byte2hex(b);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strMacAddr;
	}

	public static String getUUID() {
		// These three methods only forward to the other package's class.
		return com.jalrimex.slot.common.utils.WlanMacInfoUtils.getUUID();
	}

	public static String getMac() {
		return com.jalrimex.slot.common.utils.WlanMacInfoUtils.getMac();
	}
	
	public static String callCmd(String cmd,String filter) {
		return com.jalrimex.slot.common.utils.WlanMacInfoUtils.callCmd(cmd, filter);
	}
	
	public static String byte2hex(byte[] b) { // 字节数组转十六进制字符串
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			// The mask stops sign extension: the byte -1 would otherwise print as "ffffffff"
			// rather than "ff".
			sTemp = Integer.toHexString(0xFF & b[i]);
			// Pads single digits, so {0x0A, 0xFF} becomes "0aff", lowercase and with no
			// separators.
			if (sTemp.length() == 1) {
				sb = sb.append("0").append(sTemp);
			} else {
				sb = sb.append(sTemp);
			}
		}
		return sb.toString();
	}

	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	public static String loadReaderAsString(Reader reader) throws Exception {

		StringBuilder builder = new StringBuilder(); // 这里使用 StringBuilder，这是一个可变

		// 字符串对象，你可以用他来衔接多个字符串

		char[] buffer = new char[4096]; // 分次读取文件内容

		int readLength = reader.read(buffer);

		// Calls read returns -1 only at end of stream, so the loop keeps reading 4096-char chunks
		// until then.
		while (readLength >= 0) {

			builder.append(buffer, 0, readLength);

			readLength = reader.read(buffer);

		}

		return builder.toString();

	}
	public static String getMacFromWifi(Context context) {
		String macAddress;

		// 获得WifiManager对象
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// If Wi-Fi is off, it is switched on before the MAC address is read.
		if (!wifiMan.isWifiEnabled())
			// WIFI未开启时将其打开
			wifiMan.setWifiEnabled(true);

		// 取得WifiInfo对象
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		// 取得MAC地址
		macAddress = wifiInfo.getMacAddress();
		Log.i("tag", "Mac address(wifi): " + macAddress);
		return macAddress;
	}
}
