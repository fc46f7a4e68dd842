package com.privetia.wordsenior.common;

/**
 * Static byte helpers: XOR and conversion between raw bytes and hex text.
 */
public final class CryptHelper {
	/**
	 * 
	 * 逐字节异或
	 * 
	 * @param codeBytes
	 *            第一个字节数组
	 * 
	 * @param srcBytes
	 *            作异或的字节数组
	 * 
	 * @param length
	 *            参与异或的字节数
	 * 
	 * @return 异或结果
	 */

	public static byte[] XOR(byte[] codeBytes, byte[] srcBytes, int length) {
		// Both input arrays must hold at least length bytes, or the loop throws
		// ArrayIndexOutOfBoundsException.
		byte[] desBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			desBytes[i] = (byte) (codeBytes[i] ^ srcBytes[i]);
		}
		return desBytes;
	}

	/**
	 * 
	 * 十六进制字符串格式的字节转换为字节数组
	 * 
	 * @param srcBytes
	 *            十六进制字符串的字节
	 * 
	 * @param length
	 *            输出字节长度
	 * 
	 * @return
	 */

	public static byte[] DSP_2_HEX(byte[] srcBytes, int length) {
		// Reads two ASCII hex characters per output byte, so srcBytes needs at least 2 * length
		// bytes; for example, "7F" becomes 0x7F.
		byte[] desBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			desBytes[i] = Integer.valueOf(
					new String(srcBytes, i * 2, 2), 16).byteValue();
		}
		return desBytes;
	}

	/**
	 * 
	 * 字节数组转换为大写十六进制字符串格式的字节
	 * 
	 * @param srcBytes
	 *            二进制编码
	 * 
	 * @param length
	 *            二进制编码字节长度
	 * 
	 * @return
	 */

	public static byte[] HEX_2_DSP(byte[] srcBytes, int length) {
		String desStr = "";
		for (int i = 0; i < length; i++) {
			// The masks strip the sign extension, so temp2 falls in 0 to 255; for example, byte -1
			// gives 255, which is written as "FF".
			int temp2 = (srcBytes[i] & 0xf0) + (srcBytes[i] & 0x0f);
			desStr += Integer.toHexString(temp2 / 16)
					+ Integer.toHexString(temp2 & 0x0f);
		}
		// The output is always 2 * length bytes, using the platform default charset.
		return desStr.toUpperCase().getBytes();
	}
}
