/*
 * Outcome values a background task reports to its listener, such as FCM delivery.
 */
package com.obnolix.videocheck.tabletLR.util;

public enum TaskStatusEnum {
    OK,
    HELMET_TIMEOUT,
    FCM_ERROR
}
