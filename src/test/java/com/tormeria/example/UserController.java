/*
 * Example endpoints, one for each way of using the Log annotation. Each endpoint echoes its input
 * as a string, and the tests read the records it produces.
 */
package com.tormeria.example;

import com.tormeria.log.annotation.Log;
import com.tormeria.log.enums.LogActionType;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description:示例接口，每种@Log用法一个
 */
@RestController
public class UserController {

    @Log(value = "新增用户", type = LogActionType.INSERT)
    @PostMapping("/users")
    public String add(@RequestParam String name) {
        return "added " + name;
    }

    /**
     * Names the bean userConverseMark as resolver and sets no type; the tests still expect 查询 as
     * the stored type.
     */
    @Log(value = "查询用户", converseMark = "userConverseMark")
    @GetMapping("/users/{id}")
    public String get(@PathVariable String id) {
        return "user " + id;
    }

    /**
     * No bean has this name, and the tests expect the default description and the header's
     * appCode.
     */
    @Log(value = "删除用户", type = LogActionType.DELETE, converseMark = "noSuchConverseMark")
    @DeleteMapping("/users/{id}")
    public String delete(@PathVariable String id) {
        return "deleted " + id;
    }

    /**
     * With enable false, the aspect still runs the method but stores no record.
     */
    @Log(value = "心跳", enable = false)
    @GetMapping("/ping")
    public String ping() {
        return "pong";
    }
}
