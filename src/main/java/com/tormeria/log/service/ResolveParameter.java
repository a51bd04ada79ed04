/*
 * Contract that maps a request log record to its operation description.
 */
package com.tormeria.log.service;

import com.tormeria.log.VO.LogReqVo;
import com.tormeria.log.VO.LogResVo;

/**
 * @Description:参数映射
 */
public interface ResolveParameter {

    LogResVo resolveParas(LogReqVo logReqVo);

}
