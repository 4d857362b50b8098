package app.bluetooth.log;

import com.oplus.melody.common.util.LogUtil;

import logs.AddressLogPrinter;
import outline.AddressLogWriter;
import strings.StringBuilders;

/**
 * Wraps LogUtil so that every tag is first resolved through logTag, built with the "btsdk_"
 * prefix.
 */
public final class BtLog {
  public static final LogUtil.LogConfig logTag = new LogUtil.LogConfig("btsdk_");

  public static void debug(String tag, String msg) {
    LogUtil.debug(getTag(tag), msg);
  }

  public static void debugWithAddress(String tag, String msg, String address) {
    String fullTag = getTag(tag);
    // The address goes to the writer separately from the message, which already ends with ", addr:
    // ".
    AddressLogWriter.write(address, StringBuilders.of(msg, ", addr: "), fullTag);
  }

  public static void error(String tag, String msg) {
    // Passes no throwable. Use errorWithCause to log an exception.
    LogUtil.error(getTag(tag), msg, null);
  }

  public static void warn(String tag, String msg) {
    LogUtil.warn(getTag(tag), msg);
  }

  public static void warnWithAddress(String tag, String msg, String address) {
    // The address is masked before it is appended, so the raw value never reaches the message.
    LogUtil.warn(getTag(tag), StringBuilders.of(msg, ", addr: ").append(LogUtil.mask(address)).toString());
  }

  public static void errorWithCause(String tag, String msg, Throwable e) {
    LogUtil.errorWithCause(getTag(tag), msg, e);
  }

  public static void info(String tag, String msg) {
    LogUtil.info(getTag(tag), msg);
  }

  public static String getTag(String tag) {
    // The cast assumes logTag always yields a String for a tag.
    return (String) logTag.get(tag);
  }

  public static String mask(String address) {
    return LogUtil.mask(address);
  }

  // Resolves the tag and masks the address without writing a log line.
  public static void verboseWithAddress(String tag, String address) {
    getTag(tag);
    LogUtil.mask(address);
  }

  public static void verbose(String tag, String msg) {
    LogUtil.verbose(getTag(tag), msg);
  }

  public static void infoWithAddress(String tag, String msg, String address) {
    String fullTag = getTag(tag);
    AddressLogPrinter.print(address, StringBuilders.of(msg, ", addr: "), fullTag);
  }
}
