package cn.galladex.deep.seek.param;

import lombok.Data;

/**
 * 问答请求体基类
 */
@Data
public class AiGlmRequest {
}
