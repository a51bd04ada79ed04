/*
 * Resolver registered under the bean name that equals Log's default converseMark value, so the
 * name and the annotation default must stay in step.
 */
package com.tormeria.log.service.impl;

import com.tormeria.log.VO.LogReqVo;
import com.tormeria.log.VO.LogResVo;
import com.tormeria.log.service.ResolveParameter;

import org.springframework.stereotype.Component;

/**
 * @Description:默认参数解析
 */
@Component("defaultConverseMark")
public class DefaultResolveParameter implements ResolveParameter {

    /**
     * The request record is ignored, and each call returns a new object whose appCode is left
     * null.
     */
    @Override
    public LogResVo resolveParas(LogReqVo logReqVo) {
        LogResVo logResVo = new LogResVo();
        logResVo.setOperationDescription("默认操作");
        return logResVo;
    }

}
