/*
 * MyBatis mapper that loads one push application record, binding the argument as clientCode for
 * its statement.
 */
package com.tormeria.log.dao;

import com.tormeria.log.entity.WxPushApplicationEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WxPushApplicationMapper {

    WxPushApplicationEntity selectByClientCode(@Param("clientCode") String clientCode);
}
