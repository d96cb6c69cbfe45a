package com.rensarel.szcrm.widgets;

/**
 * Job log main screen keeps a field of this type but never creates or shows one; the month is
 * picked with the time picker dialogs in utils instead.
 */
public class MyDataPickerDialog {
}
