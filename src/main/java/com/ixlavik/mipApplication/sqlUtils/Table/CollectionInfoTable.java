/*
 * Defines the schema of one SQLite table, with its column names, a create statement that types
 * every column as TEXT, and a drop statement. It builds the table's content URI from the provider
 * authority and the table name. It also registers that same authority and path with a caller's
 * UriMatcher, so requests for the table map to code 1. The create statement uses IF NOT EXISTS, so
 * running it against an existing table changes nothing. Implementing BaseColumns adds the _ID and
 * _COUNT name constants.
 */
package com.ixlavik.mipApplication.sqlUtils.Table;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 考核信息表
 */
public class CollectionInfoTable implements BaseColumns {

    /** 表名 */
    public static final String TABLE_NAME = "CollectionInfoTable";
    /** 地址的名字字段 */
    public static final String ADDRESSNAME = "addressName";
    /** 地址id字段 */
    public static final String GEOID = "Geoid";
    /** id字段 */
    public static final String GEOCLASSID = "geoClassId";
    /** 类型字段 暂定 */
    public static final String TYPE = "type";
    /** arrayid 字段 */
    public static final String ARRAYID = "arrayid";
    /** 话单的标题字段 */
    public static final String TOPTITLENAME = "topTitleName";
    /** 父类标签 */
    public static final String PARENTLABEL = "parentLabel";
    /** 单元格等级字段 */
    public static final String CELLLEVEL = "cellLevel";
    /** 指示ID 字段 */
    public static final String INDICATORID = "indicatorId";
    /** Label 字段 */
    public static final String LABEL = "label";
    /** 主ID字段 */
    public static final String MAJORID = "majorId";
    /** 顺序号 */
    public static final String SEQUENCENUM = "sequenceNum";

    /** 进行Uri匹配使用 */
    public static final int COLLECTION_INFO = 1;
    /** 此表的URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixlavik.mipApplication.sqlUtils.SQLCreator.JSTLDBProvider" + "/" + TABLE_NAME);
    /** 建表语句 */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
    		+ADDRESSNAME+" TEXT ,"
    		+GEOID+" TEXT ," + GEOCLASSID + " TEXT ," + TYPE+" TEXT ,"
            + ARRAYID + " TEXT ," + TOPTITLENAME + " TEXT ,"
            + PARENTLABEL + " TEXT ," + CELLLEVEL + " TEXT ,"
            + INDICATORID + "  TEXT ,"
            + LABEL + " TEXT ,"
            + MAJORID + " TEXT ,"
            + SEQUENCENUM + " TEXT " + ")";
    /** 删除表的语句 */
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * 获取UriMatcher使用的uri的模板
     */
    public static void getUriMatcherMailInfo(UriMatcher MATHCER) {
        // The authority here must equal the one in CONTENT_URI, or URIs built from CONTENT_URI
        // would get no match. The path is only the table name, so a URI with a row id appended
        // does not match. The matcher is changed in place.
        MATHCER.addURI("com.ixlavik.mipApplication.sqlUtils.SQLCreator.JSTLDBProvider", TABLE_NAME, COLLECTION_INFO);
    }

}
