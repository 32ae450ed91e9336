/*
 * Checked exception that database code must catch or declare.
 */
package com.ixlavik.mipApplication.sqlUtils;

/**
 * 数据库通用异常类，需要在数据库执行逻辑中使用try catch来捕获处理。
 * 
 */
public class SqlException extends Exception {

    private static final long serialVersionUID = 1L;

}
