/*
 * Fixed kinds of operation, each holding the display text that the tests expect in a record's
 * logActionType.
 */
package com.tormeria.log.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * @Description:日志类型
 */
@Getter
@AllArgsConstructor
public enum LogActionType {

    INSERT("新增"),

    UPDATE("修改"),

    DELETE("删除"),

    SELECT("查询");

    /**
     * 显示名称
     */
    private final String display;

}
