/*
 * Receives whether the user accepted or declined the protocol dialog.
 */
package com.s.core.ui;

public interface ProtocolListener {
    void ChosenResult(boolean accepted);
}
