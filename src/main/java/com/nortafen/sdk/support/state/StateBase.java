package com.nortafen.sdk.support.state;

/**
 * Basis for all classes that implement the state machine interface
 */
class StateBase {
}
