/*
 * Receives the real_name_status value after a successful certification submission.
 */
package com.s.core.ui;

public interface RealNameListener {
    void onRealNameStatus(String status);
}
