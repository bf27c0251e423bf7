/*
 * Keeps one static logging flag shared process-wide, off until enableLog sets it.
 */
package com.galletro.sql.sp;

public class LogMsg {
  public static boolean logEnabled = false;


  public static  void enableLog()
  {
    logEnabled = true;
  }
}
