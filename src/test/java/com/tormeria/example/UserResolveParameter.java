/*
 * Resolver bean named userConverseMark that builds the operation description from the logged
 * parameters and sets a fixed appCode.
 */
package com.tormeria.example;

import com.alibaba.fastjson.JSON;
import com.tormeria.log.VO.LogReqVo;
import com.tormeria.log.VO.LogResVo;
import com.tormeria.log.service.ResolveParameter;

import org.springframework.stereotype.Component;

/**
 * @Description:示例参数解析，由请求参数得出操作描述和appCode
 */
@Component("userConverseMark")
public class UserResolveParameter implements ResolveParameter {

    @Override
    public LogResVo resolveParas(LogReqVo logReqVo) {
        LogResVo logResVo = new LogResVo();
        //请求参数为方法参数数组，第一个为用户ID
        logResVo.setOperationDescription("查询了用户" + JSON.parseArray(logReqVo.getReqParam()).getString(0));
        logResVo.setAppCode("user-center");
        return logResVo;
    }
}
