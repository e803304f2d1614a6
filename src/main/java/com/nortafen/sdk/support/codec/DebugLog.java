/*
 * Hands message building to a MessageSource and logs its result under an empty tag, at info level
 * or at debug level.
 */
package com.nortafen.sdk.support.codec;

import com.nortafen.sdk.support.logging.Logger;

public class DebugLog {

  public interface MessageSource {

    String getMessage();

  }

  public static void logMessage(MessageSource source) {
    Logger.tag("");
    Logger.info(source.getMessage());
  }

  public static void logFormatted(MessageSource source) {
    Logger.tag("");
    Logger.debug(source.getMessage());
  }
}
