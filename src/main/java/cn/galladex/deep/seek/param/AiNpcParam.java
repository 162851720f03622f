/*
 * Pairs a key name with a list of messages that starts out empty.
 */
package cn.galladex.deep.seek.param;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * NPC参数
 */
@Data
public class AiNpcParam {

    private String keyName;

    private List<AiMessage> messages = new ArrayList<>();
}
