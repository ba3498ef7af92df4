/*
 * Stand-in for the Gizwits SDK, written for this app: a BLE device's state. OnBording (spelled
 * so) means it waits to be put on a Wi-Fi network.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizBleWorkStatusType {
    OnBording,
    Working
}
