/*
 * Holds the numeric codes of lock commands and maps each code back to its enum constant.
 */
package com.nortafen.support.apiandroidclient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockCommands {
    private static volatile ArrayList<String> pendingCommands = new ArrayList<String>();

    public enum LockCommand {
        LOCK(1),
        UNLOCK(2),
        BOLTPOSITIONQUERY(4);

        private int code;
        /**
         * Filled by the static block below; enum constants are built before static initializers
         * run, so values() is complete there, giving 1 to LOCK, 2 to UNLOCK and 4 to
         * BOLTPOSITIONQUERY.
         */
        private static final Map<Integer, LockCommand> codeLookup = new HashMap<>();

        static {
            for (final LockCommand Command : LockCommand.values()) {
                codeLookup.put(Command.getCode(), Command);
            }
        }

        LockCommand(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
