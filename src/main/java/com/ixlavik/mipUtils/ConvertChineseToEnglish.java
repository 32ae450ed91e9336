package com.ixlavik.mipUtils;

/**
 * 中文翻译英文
 */
public class ConvertChineseToEnglish {
}
