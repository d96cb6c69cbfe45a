/*
 * Reuses the date picker's behaviour unchanged under its own activity class.
 */
package com.rensarel.szcrm.activity.attendance_manage;

public class ActivityDatePickerLand extends ActivityDatePicker {

}
