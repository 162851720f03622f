/*
 * Maps an AI error reply that carries only a message; isOk counts a reply without an error object
 * as success.
 */
package cn.galladex.deep.seek.param;

import lombok.Data;

/**
 * AI错误返回体
 */
@Data
public class AiErrorResponse {

    /**
     * 错误信息
     */
    private Error error;

    /**
     * 是否成功
     *
     * @return 没有错误信息为成功
     */
    public boolean isOk() {
        return error == null;
    }

    @Data
    public static class Error {
        /**
         * 错误描述
         */
        private String message;
    }
}
