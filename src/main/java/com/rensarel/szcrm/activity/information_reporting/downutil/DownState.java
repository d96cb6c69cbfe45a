/*
 * States a download can be in, from START to FINISH or ERROR.
 */
package com.rensarel.szcrm.activity.information_reporting.downutil;

public enum DownState {
    START, DOWN, PAUSE, STOP, ERROR, FINISH;
}
