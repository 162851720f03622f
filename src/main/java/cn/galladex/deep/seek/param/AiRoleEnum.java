/*
 * Lists the four message roles, each pairing the role string with a Chinese display label.
 */
package cn.galladex.deep.seek.param;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 角色
 */
@Getter
@AllArgsConstructor
public enum AiRoleEnum {

    /**
     * USER("user")
     */
    USER("user", "用户"),

    /**
     * ASSISTANT("assistant")
     */
    ASSISTANT("assistant", "助手"),

    /**
     * system("system")
     */
    SYSTEM("system", "系统"),

    /**
     * tool("tool")
     */
    TOOL("tool", "工具");

    /**
     * The AiMessage constructor copies this value into its role field.
     */
    private final String role;

    private final String description;
}
