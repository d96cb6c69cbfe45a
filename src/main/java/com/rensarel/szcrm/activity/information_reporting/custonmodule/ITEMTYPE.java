/*
 * Four constants that BaseData.getitemType returns to tag a record's kind.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

public enum ITEMTYPE {
    YINGXIAODONGTAI,
    IMPORTTANTINFO,
    PINGPAIYINGXIAOCELUE,
    FILEMANAGE
}
