/*
 * Routes Bluetooth log messages to LogUtil under tags resolved through one shared LogConfig built
 * with the "btsdk_" prefix, and offers many alias names that forward to a small set of level
 * methods. Each level method resolves the caller's tag with getTag before writing. The address
 * variants add ", addr: " to the message. The warning and error variants mask the address with
 * LogUtil.mask and append it, while the debug and info variants hand the raw address, the message
 * prefix and the tag to AddressLogWriter or AddressLogPrinter. Several single-argument aliases
 * only resolve the tag and write nothing.
 */
package app.bluetooth.log;

import com.oplus.melody.common.util.LogUtil;

import logs.AddressLogPrinter;
import outline.AddressLogWriter;
import strings.StringBuilders;

public final class BtLog {
  /**
   * Shared tag config for the whole class; getTag asks it for the full tag and casts the result of
   * get to String.
   */
  public static final LogUtil.LogConfig logTag = new LogUtil.LogConfig("btsdk_");

  public static void debug(String tag, String msg) {
    LogUtil.debug(getTag(tag), msg);
  }

  public static void debugWithAddress(String tag, String msg, String address) {
    String fullTag = getTag(tag);
    // Unlike warnWithAddress, the address is not appended here; the address, the message prefix
    // and the resolved tag all go to AddressLogWriter, which does the writing.
    AddressLogWriter.write(address, StringBuilders.of(msg, ", addr: "), fullTag);
  }

  public static void error(String tag, String msg) {
    // The cause argument is null; errorWithCause is the variant that carries a Throwable.
    LogUtil.error(getTag(tag), msg, null);
  }

  public static void warn(String tag, String msg) {
    LogUtil.warn(getTag(tag), msg);
  }

  public static void warnWithAddress(String tag, String msg, String address) {
    // The address goes through LogUtil.mask before it is appended, so the logged text is msg, then
    // ", addr: ", then the masked address.
    LogUtil.warn(getTag(tag), StringBuilders.of(msg, ", addr: ").append(LogUtil.mask(address)).toString());
  }

  public static void errorWithCause(String tag, String msg, Throwable e) {
    LogUtil.errorWithCause(getTag(tag), msg, e);
  }

  public static void info(String tag, String msg) {
    LogUtil.info(getTag(tag), msg);
  }

  public static String getTag(String tag) {
    // Every logging method in this class resolves its tag here, directly or through an alias, so
    // changing the prefix or the lookup changes all output.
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

  // The names below are the other names that callers use for the methods above.

  public static String buildTag(String tag) {
    return getTag(tag);
  }

  /** Resolves the tag without writing a log line (the message was built for verbose logging only). */
  public static void logTag(String tag) {
    getTag(tag);
  }

  /**
   * Like logTag, logTrace(tag) and the one-argument verbose, this only resolves the tag and writes
   * nothing.
   */
  public static void trace(String tag) {
    getTag(tag);
  }

  public static void logTrace(String tag) {
    getTag(tag);
  }

  /**
   * This one-argument overload writes nothing, unlike verbose(tag, msg), which logs.
   */
  public static void verbose(String tag) {
    getTag(tag);
  }

  public static void sanitizeLog(String tag, String address) {
    // Forwards to verboseWithAddress, so it also writes no log line.
    verboseWithAddress(tag, address);
  }

  public static void logTrace(String tag, String msg) {
    verbose(tag, msg);
  }

  public static void logVerbose(String tag, String msg) {
    verbose(tag, msg);
  }

  public static void v(String tag, String msg) {
    verbose(tag, msg);
  }

  public static void d(String tag, String msg) {
    debug(tag, msg);
  }

  public static void logD(String tag, String msg) {
    debug(tag, msg);
  }

  public static void logDebug(String tag, String msg) {
    debug(tag, msg);
  }

  public static void debugAddress(String tag, String msg, String address) {
    debugWithAddress(tag, msg, address);
  }

  /** Logs the message followed by the value under the tag (the tag comes last). */
  public static void debugConcat(String msg, String value, String tag) {
    // Plain string concatenation is used, so a null value shows up as msg followed by "null".
    debug(tag, msg + value);
  }

  public static void logInfo(String tag, String msg) {
    info(tag, msg);
  }

  public static void logNotice(String tag, String msg) {
    info(tag, msg);
  }

  /**
   * Unlike d, v and e, this one-letter alias takes an address and forwards to infoWithAddress.
   */
  public static void i(String tag, String msg, String address) {
    infoWithAddress(tag, msg, address);
  }

  public static void infoAddress(String tag, String msg, String address) {
    infoWithAddress(tag, msg, address);
  }

  public static void logInfoWithAddress(String tag, String msg, String address) {
    infoWithAddress(tag, msg, address);
  }

  public static void notice(String tag, String msg, String address) {
    infoWithAddress(tag, msg, address);
  }

  public static void logW(String tag, String msg) {
    warn(tag, msg);
  }

  public static void logWarning(String tag, String msg) {
    warn(tag, msg);
  }

  /**
   * Like i, this alias takes an address; it goes through warnWithAddress, so the address is
   * masked.
   */
  public static void w(String tag, String msg, String address) {
    warnWithAddress(tag, msg, address);
  }

  public static void logWarnWithAddress(String tag, String msg, String address) {
    warnWithAddress(tag, msg, address);
  }

  public static void e(String tag, String msg) {
    error(tag, msg);
  }

  public static void logE(String tag, String msg) {
    error(tag, msg);
  }

  public static void logError(String tag, String msg) {
    error(tag, msg);
  }

  public static void logE(String tag, String msg, Throwable e) {
    errorWithCause(tag, msg, e);
  }

  public static void logException(String tag, String msg, Throwable e) {
    errorWithCause(tag, msg, e);
  }

  /** The address is masked before it is appended, as for warnings. */
  public static void errorAddress(String tag, String msg, String address) {
    error(tag, StringBuilders.of(msg, ", addr: ").append(LogUtil.mask(address)).toString());
  }

  public static void logErrorWithAddress(String tag, String msg, String address) {
    errorAddress(tag, msg, address);
  }
}
