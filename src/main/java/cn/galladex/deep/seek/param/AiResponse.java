/*
 * Holds a chat completion reply: id, object type, creation time, model, the returned choices and
 * token usage. Error fields are inherited from AiErrorResponse, and equals/hashCode take them into
 * account. Lombok builds accessors from the snake_case names as they are, for example
 * getFinish_reason.
 */
package cn.galladex.deep.seek.param;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * AI问答返回体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AiResponse extends AiErrorResponse {

    /**
     * 任务 ID
     */
    private String id;

    /**
     * 对象类型
     */
    private String object;

    /**
     * 请求创建时间，是以秒为单位的 Unix 时间戳
     */
    private long created;

    /**
     * 模型名
     */
    private String model;

    /**
     * 返回的选项列表
     */
    private List<Choice> choices;

    /**
     * 用量统计
     */
    private Usage usage;

    /**
     * Each count is an Integer, so one that is never set stays null rather than 0.
     * Prompt/completion and input/output totals are separate fields.
     */
    @Data
    public static class Usage {
        /**
         * 输出的tokens数量
         */
        private Integer completion_tokens;

        /**
         * 用户输入的tokens数量
         */
        private Integer prompt_tokens;

        /**
         * 总共的tokens数量
         */
        private Integer total_tokens;

        /**
         * 缓存写入tokens数量
         */
        private Integer cache_write_tokens;

        /**
         * 缓存读取tokens数量
         */
        private Integer cache_read_tokens;

        /**
         * 输入tokens数量
         */
        private Integer input_tokens;

        /**
         * 输出tokens数量
         */
        private Integer output_tokens;

    }

    /**
     * Each choice wraps one AiMessage. index is a primitive int that defaults to 0, and
     * finish_details is an untyped Object.
     */
    @Data
    public static class Choice {
        /**
         * 索引
         */
        private int index;

        /**
         * 消息
         */
        private AiMessage message;

        /**
         * 返回原因 stop
         */
        private String finish_reason;

        /**
         * 结束详情
         */
        private Object finish_details;

    }
}
