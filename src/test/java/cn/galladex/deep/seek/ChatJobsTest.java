/*
 * Tests the AI's answers in public chat and in PlayerChat channels, mostly by running the console
 * host in a temporary folder and searching its output. Console.reply builds the expected answer
 * line, and its message count shows how much history went to the AI: 2 is the system prompt plus
 * one question, and each earlier exchange adds 2.
 */
package cn.galladex.deep.seek;

import static cn.galladex.deep.seek.Console.config;
import static cn.galladex.deep.seek.Console.count;
import static cn.galladex.deep.seek.Console.edit;
import static cn.galladex.deep.seek.Console.enable;
import static cn.galladex.deep.seek.Console.reply;
import static cn.galladex.deep.seek.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.chat.PlayerChat;
import cn.galladex.deep.seek.constants.AiConstants;

import java.nio.file.Path;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The AI in public chat and in PlayerChat channels, and the update check at login.
 */
class ChatJobsTest {

    @TempDir
    Path dir;

    @Test
    void publicChatAnswersNamedAiThenFollowsWithinDurationAndCapsHistory() throws Exception {
        config(dir);
        // With history capped at 3, the third answer still reports 4 messages rather than the 6 a
        // full history would give.
        edit(dir, "config.yml", "playerChatAiSize: 10", "playerChatAiSize: 3");
        // Only the first line names the prompt key example; the next two are answered because they
        // follow within the duration.
        String output = run(dir, "join Steve\nchat Steve example hello\nchat Steve how are you\nchat Steve and then\n");
        assertTrue(output.contains("[to Steve] DeepSeek version 1.0.0"), output);
        assertTrue(output.contains("[to Steve] <Steve> example hello"), output);
        assertTrue(output.contains(reply("Steve", "Steve", 2, "example hello")), output);
        assertTrue(output.contains(reply("Steve", "Steve", 4, "how are you")), output);
        assertTrue(output.contains(reply("Steve", "Steve", 4, "and then")), output);

        // A duration of 0 closes the follow-up window at once, so the second line, which does not
        // name example, gets no answer.
        edit(dir, "config.yml", "duration: 10", "duration: 0");
        output = run(dir, "chat Steve example hello\nchat Steve how are you\n");
        assertEquals(1, count(output, "[to Steve] [Alice]"), output);
    }

    @Test
    void channelChatAnswersIntoTheChannelOnce() throws Exception {
        config(dir);
        String output = run(dir, "join Alex\nchat Steve example hello\nchat Steve how are you\n", "PlayerChat");
        assertTrue(output.contains("[to Alex] <Steve> example hello"), output);
        assertTrue(output.contains(reply("Alex", "Steve", 2, "example hello") + reply("Steve", "Steve", 2, "example hello")), output);
        assertTrue(output.contains(reply("Steve", "Steve", 4, "how are you")), output);
        // Two answers for two lines: a line answered through the channel is not answered a second
        // time as public chat.
        assertEquals(2, count(output, "[to Steve] [Alice]"), output);
    }

    @Test
    void messagesArrivingTogetherStartOneRequest() throws Exception {
        config(dir);
        PluginManager manager = Bukkit.getPluginManager();
        for (boolean channel : new boolean[] {false, true}) {
            if (channel) {
                // PlayerChat is enabled only on the second pass, so the first pass covers public
                // chat.
                manager.enablePlugin(new PlayerChat(), new PluginDescriptionFile("PlayerChat", "1.0", null, Set.of()), dir.resolve("plugins").toFile());
            }
            enable(dir);
            try {
                // The list is static and outlives each enable, so it is emptied before every pass.
                AiConstants.CHAT_LIST.clear();
                // Both arrive before the task of the first has started.
                Player steve = new Player("Steve");
                manager.callEvent(new AsyncPlayerChatEvent(steve, "example hello"));
                manager.callEvent(new AsyncPlayerChatEvent(steve, "example again"));
                Bukkit.getScheduler().await();
                // The test takes two entries after both messages as the sign of a single request.
                assertEquals(2, AiConstants.CHAT_LIST.size(), AiConstants.CHAT_LIST.toString());
            } finally {
                // Disabling in finally lets the next pass, or the next test, enable afresh even
                // after a failed assertion.
                manager.disablePlugins();
            }
        }
    }
}
