/*
 * Boots a Spring application that scans all of com.tormeria, so the log aspect and service load
 * with the example beans.
 */
package com.tormeria.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * @Description:示例宿主应用，扫描com.tormeria以加载日志组件
 */
@SpringBootApplication(scanBasePackages = "com.tormeria")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
