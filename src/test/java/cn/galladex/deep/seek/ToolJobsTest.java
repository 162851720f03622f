/*
 * Tests the AI calling tools, and system prompts read from files under plugins/DeepSeek/prompt.
 */
package cn.galladex.deep.seek;

import static cn.galladex.deep.seek.Console.config;
import static cn.galladex.deep.seek.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.deep.seek.core.ToolExecutor;
import cn.galladex.deep.seek.param.AiToolCall;
import cn.galladex.deep.seek.param.AiToolFunction;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AI tool calls and prompt files.
 */
class ToolJobsTest {

    @TempDir
    Path dir;

    @Test
    void toolCallIsAnsweredFromTheToolResult() throws Exception {
        config(dir);
        // Steve's line in the NPC conversation asks for give_item with its item; the console's
        // line names the tool with no arguments.
        String output = run(dir, "npc Steve 1\nchat Steve give_item item=apple\ndeepSeek chat example give_item\n", "PlaceholderAPI");
        assertTrue(output.contains("[to Steve] [Alice] Steve > Gave apple to Steve.\n"), output);
        // Without item the tool fails, and the failure text itself comes back as the answer.
        assertTrue(output.contains("[Alice]  > 工具调用失败: 缺少参数 item\n"), output);
    }

    @Test
    void unknownToolGoesBackAsFailure() {
        AiToolFunction function = new AiToolFunction();
        function.setName("fly");
        AiToolCall call = new AiToolCall();
        call.setFunction(function);
        // Calls ToolExecutor directly with null as its second argument, so no server is needed.
        assertEquals("工具调用失败: 未找到工具 fly", ToolExecutor.execute(call, null));
    }

    @Test
    void promptFilesBecomeTheSystemPromptInsidePromptFolderOnly() throws Exception {
        // Appends two prompts: txt reads its system prompt from role.txt, while bad has a role
        // text and a path outside the prompt folder.
        Files.writeString(config(dir), "\n  txt:\n    prompt: role.txt\n    format: ['${message}']\n"
                + "  bad:\n    role: 'Role text'\n    prompt: '../config.yml'\n    format: ['${message}']\n", StandardOpenOption.APPEND);
        Files.createDirectories(dir.resolve("plugins/DeepSeek/prompt"));
        Files.writeString(dir.resolve("plugins/DeepSeek/prompt/role.txt"), "Text prompt\nsecond line\n");
        String output = run(dir, "deepSeek chat txt hi\ndeepSeek chat bad hi\n");
        assertTrue(output.contains("[deepseek-chat] system: Text prompt | messages: 2"), output);
        // The path leaving the prompt folder is refused, and bad falls back to its role text.
        assertTrue(output.contains("prompt路径非法: ../config.yml"), output);
        assertTrue(output.contains("[deepseek-chat] system: Role text | messages: 2"), output);
    }
}
