/*
 * Tests start-up, the deepSeek sub-commands, tab completion, the Java API and token logging. Most
 * tests run the console host as a separate process through Console.run, whose extra arguments pick
 * which other plug-ins are present. The API test instead enables the plug-in in this JVM and
 * disables it in a finally block.
 */
package cn.galladex.deep.seek;

import static cn.galladex.deep.seek.Console.config;
import static cn.galladex.deep.seek.Console.edit;
import static cn.galladex.deep.seek.Console.enable;
import static cn.galladex.deep.seek.Console.reply;
import static cn.galladex.deep.seek.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.deep.seek.api.DeepSeekApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start and stop, the chat commands, tab completion, the API and token usage.
 */
class CommandJobsTest {

    @TempDir
    Path dir;

    @Test
    void startCopiesFilesHooksOnlyEnabledPluginsAndWarnsOfUndefinedTools() throws Exception {
        // No config is written first, so start-up has to copy the bundled files into
        // plugins/DeepSeek.
        String output = run(dir, "");
        for (String file : List.of("config.yml", "languages/en_US.yml", "prompt/example.yml", "tools.yml")) {
            assertTrue(Files.isRegularFile(dir.resolve("plugins/DeepSeek/" + file)), file);
        }
        assertTrue(output.contains("Author:sample"), output);
        // With no other plug-ins given, nothing is hooked.
        assertFalse(output.contains("Hooked"), output);

        // Adds a tool name that tools.yml does not define to a prompt's tool list, which provokes
        // the start-up warning.
        edit(dir, "config.yml", "      - give_item", "      - give_item\n      - missing_tool");
        output = run(dir, "", "PlaceholderAPI");
        // Only PlaceholderAPI is passed, so PlayerChat must not be hooked.
        assertTrue(output.contains("Hooked PlaceholderAPI") && !output.contains("Hooked PlayerChat"), output);
        assertTrue(output.contains("chatSystem.example 引用了未定义tools: missing_tool"), output);
    }

    @Test
    void chatAnswersTheSenderAndKeepsHistoryForPlayersOnly() throws Exception {
        config(dir);
        // op Steve grants the permission; the last two lines are typed at the console.
        String output = run(dir, "op Steve\njoin Alex\nchat Steve /deepSeek chat example hello\n"
                + "chat Steve /deepSeek chat example again\ndeepSeek chat example hi\ndeepSeek chat example ho\n");
        assertTrue(output.contains("[to Steve] Alice is thinking...") && output.contains(reply("Steve", "Steve", 2, "hello")), output);
        // Steve's second question reports 4 messages because his first exchange is kept.
        assertTrue(output.contains(reply("Steve", "Steve", 4, "again")), output);
        // The console's second question still reports 2 messages, so no history is kept for it.
        assertTrue(output.contains(reply(null, "", 2, "ho")), output);
        // Alex, who only joined, receives no answer.
        assertFalse(output.contains("[to Alex] [Alice]"), output);
        assertTrue(output.contains("[debug] AI接口: 使用总token: "), output);
    }

    @Test
    void chatMistakesGiveTheirTexts() throws Exception {
        config(dir);
        edit(dir, "config.yml", "apiKey: 'sk-test'", "apiKey: 'wrong'");
        // The first line lacks a question, Bob is not op, and the third reaches the server with
        // the wrong key.
        String output = run(dir, "deepSeek chat example\nchat Bob /deepSeek chat example hi\ndeepSeek chat example hi\n");
        assertTrue(output.contains("Wrong parameters."), output);
        assertTrue(output.contains("[to Bob] You do not have permission."), output);
        assertTrue(output.contains("AI接口调用异常:Authentication Fails"), output);
        assertTrue(output.contains("[Alice]  > The AI did not answer"), output);

        // An empty key gives the hint to fill in the settings.
        edit(dir, "config.yml", "apiKey: 'wrong'", "apiKey: ''");
        output = run(dir, "deepSeek chat example hi\n");
        assertTrue(output.contains("[Alice]  > Set baseUrl, apiKey and model in config.yml."), output);
    }

    @Test
    void chatAllAnswersEveryone() throws Exception {
        config(dir);
        String output = run(dir, "join Steve\njoin Alex\ndeepSeek chatAll example hi\n");
        // The answer goes to Steve, then Alex, then the console, with an empty player name.
        assertTrue(output.contains(reply("Steve", "", 2, "hi") + reply("Alex", "", 2, "hi") + reply(null, "", 2, "hi")), output);
    }

    @Test
    void tabCompletesPermittedSubCommandsThenKeysThenHint() throws Exception {
        config(dir);
        String output = run(dir, "op Steve\ntab Steve deepSeek c\ntab Bob deepSeek \ntab console deepSeek chat \n"
                + "tab console deepSeek chat example \ntab console deepSeek longChat example \n");
        // Keeps only the printed completion lists, dropping the lines sent to players.
        List<String> lines = Arrays.stream(output.split("\n")).filter(line -> line.startsWith("[") && !line.startsWith("[to")).collect(Collectors.toList());
        // Steve gets both sub-commands starting with c, Bob, who is not op, gets none, then come
        // the prompt keys, the question hint, and nothing for longChat's next argument.
        assertEquals(List.of("[chat, chatAll]", "[]", "[example]", "[<question>]", "[]"), lines);
    }

    @Test
    void apiSendsSystemPromptThenAlternatingMessages() throws Exception {
        config(dir);
        enable(dir);
        try {
            // split(" > ")[1].trim() keeps only the answer text after the speaker prefix, without
            // the newline.
            assertEquals(reply(null, "", 2, "hello").split(" > ")[1].trim(), DeepSeekApi.chat("example", "hello"));
            // "b" goes as the assistant's, so "a" stays the last user message.
            assertEquals(reply(null, "", 3, "a").split(" > ")[1].trim(), DeepSeekApi.chat("example", List.of("a", "b")));
        } finally {
            Bukkit.getPluginManager().disablePlugins();
        }
    }
}
