/*
 * Appends timestamped lines to a file, each prefixed with the calling method's name, source file
 * and line number, which are taken from a fresh stack trace.
 */
package jp.garmerix;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import jp.garmerix.library.std.BasLib;

public class LogWriter
{
	private String m_fileName;
	//コンストラクタ
	public LogWriter(String fileName)
	{
		m_fileName = fileName;
	}
	//ファイルに追記
	public void writeLine(String str)
	{
		StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
		// Index 0 of the trace is writeLine itself, so index 1 is its caller.
		String shortClassName = stackTraceElements[1].getMethodName();
		shortClassName += "("+ stackTraceElements[1].getFileName()+":"+stackTraceElements[1].getLineNumber() + ")" + " ";
		shortClassName += str;

		FileOutputStream writer = null;
		try {
			// Append mode adds each line at the end; the file is reopened on every call, and any
			// write failure is silently ignored.
			writer = new FileOutputStream (m_fileName, true);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(writer, "UTF-8"));
			bw.append(BasLib.getDateStr() + " " + BasLib.getTimeStr() + "\t" + shortClassName);
			bw.append("\n");
			bw.close();
		} catch (Exception e) {
		}
	}
	public String fileName()
	{
		return m_fileName;
	}
	public void setFileName(String value)
	{
		m_fileName = value;
	}
}
