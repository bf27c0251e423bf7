package com.galletro.sql.jdbc;

import java.io.UnsupportedEncodingException;
import java.sql.DriverManager;

/**
 * Base of the driver's objects: tracing through DriverManager's log writer, and the conversion of
 * text to and from the zero-terminated byte arrays that the native bridge takes.
 */
public class JdbcProgressObject
{
	/**
	 * Tracing is on while DriverManager has a log writer.
	 */
	public boolean isTracing()
	{
		return DriverManager.getLogWriter() != null;
	}

	public void trace(String msg)
	{
		DriverManager.println(msg);
	}

	/**
	 * The text in charSet, followed by one zero byte for the native side.
	 */
	public static byte[] CharsToBytes(String charSet, char[] chars)
		throws UnsupportedEncodingException
	{
		byte[] text = new String(chars).getBytes(charSet);
		byte[] bytes = new byte[text.length + 1];
		System.arraycopy(text, 0, bytes, 0, text.length);
		return bytes;
	}

	/**
	 * The text of bytes in charSet; it ends at the first zero byte.
	 */
	public static String BytesToChars(String charSet, byte[] bytes)
		throws UnsupportedEncodingException
	{
		int len = 0;
		while (len < bytes.length && bytes[len] != 0)
			len++;
		return new String(bytes, 0, len, charSet);
	}

	/**
	 * Traces the first len bytes in hex, 16 to a line.
	 */
	public void dumpByte(byte[] b, int len)
	{
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < len; i++)
		{
			line.append(String.format("%02X ", b[i]));
			if (i % 16 == 15 || i == len - 1)
			{
				trace(line.toString());
				line.setLength(0);
			}
		}
	}
}
