/*
 * Offers the same area and company picker under another activity class.
 */
package com.rensarel.szcrm.activity.information_reporting;

public class ActivityChooseAreaCompanyLand extends ActivityChooseAreaCompany {
}
