/*
 * Records calls to methods carrying the Log annotation as Log documents in MongoDB, doing the work
 * on a shared bounded thread pool so the caller does not wait for the write. Both entry points
 * take the intercepted ProceedingJoinPoint and an optional Log. They read the annotation for the
 * description and action type, serialize the arguments with fastjson and save through
 * MongoTemplate. saveMongo also reads headers, client IP and browser from the HttpServletRequest
 * on the calling thread. It then chooses a ResolveParameter bean by the annotation's converseMark
 * to derive an operation description, falling back to DefaultResolveParameter. Exceptions inside
 * the task are printed and do not reach the caller.
 */
package com.tormeria.log.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.log.VO.LogReqVo;
import com.tormeria.log.VO.LogResVo;
import com.tormeria.log.entity.Log;
import com.tormeria.log.service.ResolveParameter;
import com.tormeria.log.util.IpAddressUtil;
import com.tormeria.log.util.StringUtil;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

/**
 * @Description seLog接口实现
 */
@Service
public class LogServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(LogServiceImpl.class);

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Spring fills this map with every ResolveParameter bean, keyed by bean name, so a
     * converseMark only matches a resolver whose bean name is exactly that string.
     */
    @Autowired
    private Map<String,ResolveParameter> resolveParameterMap;


    /**
     * 简单线程池
     */
    private static ExecutorService simpleExecutorService = new ThreadPoolExecutor(10, 50, 0L,
            TimeUnit.MICROSECONDS, new LinkedBlockingDeque<>(1000), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * The request-derived values arrive as plain strings, while joinPoint and logEntity are read
     * and filled in later on a pool thread, so any change the caller makes to logEntity after this
     * call races with that work.
     */
    public void save(String appCode, String resParam, String userViewId, String browser, String ip,
                        ProceedingJoinPoint joinPoint, Log logEntity) {
        //未传入日志实体时新建一个，日志照常保存
        Log adminLog = logEntity != null ? logEntity : new Log();

        // The pool has 10 core threads, up to 50, and a queue of 1000; extra threads start only
        // once the queue is full, and when 50 threads are busy and 1000 tasks wait, DiscardPolicy
        // drops this record with no log line.
        simpleExecutorService.execute(() -> {
                try {
                    log.info("进入纪录日志service");
                    MethodSignature signature = (MethodSignature) joinPoint.getSignature();
                    Method method = signature.getMethod();
                    // A method without the annotation yields null here, so the next line throws,
                    // the catch below prints it and nothing is saved.
                    com.tormeria.log.annotation.Log aopLog = method.getAnnotation(com.tormeria.log.annotation.Log.class);
                    //操作key值
                    String logActionType = aopLog.type().getDisplay();
                    //方法路径
                    String methodName = joinPoint.getTarget().getClass().getName() + "." + signature.getName() + "()";
                //参数
                StringBuilder params = new StringBuilder("{");
                //参数值
                List<Object> argValues = new ArrayList<>(Arrays.asList(joinPoint.getArgs()));
                // The stored request parameters are the JSON array of all arguments, for example
                // args ("a", 3) become ["a",3]; the params text built below is only logged.
                String reqParam = JSON.toJSONString(joinPoint.getArgs());
                log.info("reqParam = {}", reqParam);
                for (Object argValue : argValues) {
                    params.append(argValue).append(" ");
                }
                log.info(" params = {}", params);

                    //描述
                    if (adminLog != null) {
                        adminLog.setDescription(aopLog.value());
                    }
                    adminLog.setAppCode(appCode);
                    //请求IP
                    adminLog.setRequestIp(ip);
                    //请求方法
                    adminLog.setMethod(methodName);
                    //用户ID
                    adminLog.setUserId(userViewId);
                //请求参数
                adminLog.setReqParams(reqParam);
                //返回值
                adminLog.setResParams(resParam);
                adminLog.setBrowser(browser);
                //操作key值
                adminLog.setLogActionType(logActionType);
                //记录返回值
                adminLog.setResParams(resParam);
                //插入时间
                adminLog.setCreateTime(new Timestamp(System.currentTimeMillis()));
                log.info("参数组装ok，准存mongo------>{}", JSON.toJSONString(adminLog));
                // MongoTemplate.save inserts when the entity has no id and replaces the document
                // with the same id otherwise, so a passed-in Log that already has an id overwrites
                // that record.
                mongoTemplate.save(adminLog);

            }catch (Exception e){
                    // The failure goes to standard error rather than the slf4j logger, and the
                    // record is lost.
                    e.printStackTrace();
                }

            }
        );

    }


    /**
     * Unlike save, this reads the request itself and adds a parameter resolution step before the
     * write.
     */
    public void saveMongo(HttpServletRequest httpServletRequest, String resParam, ProceedingJoinPoint joinPoint, Log logEntity) {
        //未传入日志实体时新建一个，日志照常保存
        Log adminLog = logEntity != null ? logEntity : new Log();
        //请求在响应后会被容器回收，须在交给线程池前读取
        String appCode = httpServletRequest.getHeader("appCode");
        // A missing header gives null, which is stored as is.
        String userId = httpServletRequest.getHeader("userId");
        String requestIp = IpAddressUtil.getIpAddr(httpServletRequest);
        String browser = StringUtil.getBrowser(httpServletRequest);

        // The task captures only the extracted strings, not the request, so it can run after the
        // response has finished.
        simpleExecutorService.execute(() -> {
                try {
                    log.info("进入纪录日志service");
                    log.info("消息头参数：appCode={}, userId={}", appCode, userId);
                    MethodSignature signature = (MethodSignature) joinPoint.getSignature();
                    Method method = signature.getMethod();
                    com.tormeria.log.annotation.Log aopLog = method.getAnnotation(com.tormeria.log.annotation.Log.class);
                    log.info("获取的log注解的值：{}", JSON.toJSONString(aopLog));
                    //操作key值
                    String logActionType = aopLog.type().getDisplay();
                    //方法路径
                    String methodName = joinPoint.getTarget().getClass().getName() + "." + signature.getName() + "()";
                    //参数
                    StringBuilder params = new StringBuilder("{");
                    //参数值
                    List<Object> argValues = new ArrayList<>(Arrays.asList(joinPoint.getArgs()));

                    //请求参数
                    String reqParam = JSON.toJSONString(joinPoint.getArgs());

                    for (Object argValue : argValues) {
                        params.append(argValue).append(" ");
                    }
                    log.info(" params = {}", params);

                    //转换代号
                    String converseMark = aopLog.converseMark();
                    // This value is the key into resolveParameterMap; a mark that names no bean
                    // selects the default branch below.
                    log.info("converseMark = {}", converseMark);
                    //描述
                    if (adminLog != null) {
                        adminLog.setDescription(aopLog.value());
                    }
                    adminLog.setAppCode(appCode);
                    //请求IP
                    adminLog.setRequestIp(requestIp);
                    //请求方法
                    adminLog.setMethod(methodName);
                    //用户ID
                    adminLog.setUserId(userId);
                    //请求参数
                    adminLog.setReqParams(reqParam);
                    //响应参数
                    adminLog.setResParams(resParam);
                    //浏览器
                    adminLog.setBrowser(browser);
                    //操作key值
                    adminLog.setLogActionType(logActionType);
                    //记录返回值
                    adminLog.setResParams(resParam);
                    //插入时间
                    adminLog.setCreateTime(new Timestamp(System.currentTimeMillis()));

                    //-------------------------------------------------解析转换数据--------------------------------------------

                    log.info("接口解析方法入参：{}", JSON.toJSONString(adminLog));
                    //解析前数据封装
                    LogReqVo logReqVo = new LogReqVo();
                    // Resolvers receive only the two JSON strings, never the argument objects, so
                    // they must parse what they need.
                    logReqVo.setReqParam(reqParam);
                    logReqVo.setResParam(resParam);
                    //解析后数据
                    LogResVo logResVo = new LogResVo();
                    //根据converseMark获取相应接口的实现类
                    ResolveParameter resolveParameter = resolveParameterMap.get(converseMark);
                    //解析实现类为空时，采用默认的解析方法
                    if (Objects.isNull(resolveParameter)) {
                        //默认实现类
                        DefaultResolveParameter defaultResolveParameter = new DefaultResolveParameter();
                        //默认实现
                        logResVo = defaultResolveParameter.resolveParas(logReqVo);
                        //设置操作描述
                        adminLog.setOperationDescription(logResVo.getOperationDescription());
                        // In the default branch the appCode from the header is kept, since only a
                        // custom resolver can override it.
                        log.info("默认接口解析返回值：{}", JSON.toJSONString(logResVo));

                    } else {
                        //进入各个自己定义的解析逻辑
                        logResVo = resolveParameter.resolveParas(logReqVo);
                        //设置操作描述
                        adminLog.setOperationDescription(logResVo.getOperationDescription());
                        //解析结果带有appCode时覆盖操作appCode
                        if (StringUtils.isNotBlank(logResVo.getAppCode())) {
                            // For example, header appCode "A" with a resolver returning "B" stores
                            // "B"; a returned value of null, "" or whitespace keeps "A".
                            adminLog.setAppCode(logResVo.getAppCode());
                        }
                        log.info("接口解析后返回值：{}", JSON.toJSONString(logResVo));
                    }

                    log.info("存入mongo参数：{}", JSON.toJSONString(adminLog));
                    // Saving after resolution puts the operation description and any appCode
                    // override into the same write; if a resolver throws, the catch below runs and
                    // no document is saved.
                    mongoTemplate.save(adminLog);


                } catch (Exception e) {
                    // As in save, the record is dropped and the stack trace goes to standard
                    // error.
                    e.printStackTrace();
                }
            }
        );


    }


}
