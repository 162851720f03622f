/*
 * Tests long chat, NPC conversations and how leaving ends them, by running the console host and
 * searching its output. The message count in Console.reply shows how much history each answer
 * used.
 */
package cn.galladex.deep.seek;

import static cn.galladex.deep.seek.Console.config;
import static cn.galladex.deep.seek.Console.count;
import static cn.galladex.deep.seek.Console.reply;
import static cn.galladex.deep.seek.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Long chat, NPC clicks and conversations, and leaving.
 */
class NpcJobsTest {

    private static final String GREETING = "[to Steve] Alice: Hello, what can I do for you?";

    @TempDir
    Path dir;

    @Test
    void longChatOpensAConversationForPlayersOnly() throws Exception {
        config(dir);
        // The first line lacks the prompt key, the second comes from the console, and only the
        // third opens a conversation.
        String output = run(dir, "op Steve\nchat Steve /deepSeek longChat\ndeepSeek longChat example\n"
                + "chat Steve /deepSeek longChat example\nchat Steve hi\n");
        assertTrue(output.contains("[to Steve] Wrong parameters."), output);
        assertTrue(output.contains("Only players can use this command."), output);
        // Inside the conversation, hi is shown to Steve alone, as addressed to Alice.
        assertTrue(output.contains(GREETING + "\n[to Steve] [you -> Alice] hi"), output);
    }

    @Test
    void npcConversationKeepsHistoryHidesChatAndEndsWithT() throws Exception {
        config(dir);
        // Alex joins so the output shows whether Steve's lines reach anyone else.
        String output = run(dir, "join Alex\nnpc Steve 9\nnpc Steve 1\nchat Steve hello\nchat Steve again\n"
                + "chat Steve &ct\nchat Steve bye\n");
        // The click on NPC 9 opens nothing; only the click on NPC 1 greets.
        assertEquals(1, count(output, GREETING), output);
        assertTrue(output.contains("[to Steve] [you -> Alice] hello\n[to Steve] Alice is thinking..."), output);
        assertTrue(output.contains(reply("Steve", "Steve", 2, "hello") + "[to Steve] Type T to end the conversation."), output);
        assertTrue(output.contains(reply("Steve", "Steve", 4, "again")), output);
        // Lines said inside the conversation never reach public chat.
        assertFalse(output.contains("<Steve> hello") || output.contains("<Steve> again"), output);
        // &ct, a T behind a colour code, ends the conversation, and bye then goes to public chat
        // again.
        assertTrue(output.contains("[to Steve] The conversation has ended.\n[to Alex] <Steve> bye\n[to Steve] <Steve> bye"), output);
    }

    @Test
    void quitAndKickClearConversations() throws Exception {
        config(dir);
        String output = run(dir, "op Steve\nchat Steve /deepSeek chat example hello\nnpc Steve 1\nquit Steve\n"
                + "op Steve\nchat Steve /deepSeek chat example again\nchat Steve hi\nnpc Alex 1\nkick Alex\nchat Alex yo\n");
        // After the quit, the question reports 2 messages, so the earlier history was dropped.
        assertTrue(output.contains(reply("Steve", "Steve", 2, "again")), output);
        // The conversation Steve left by quitting and the one Alex left by being kicked are both
        // gone, so hi and yo go to public chat.
        assertTrue(output.contains("[to Steve] <Steve> hi") && output.contains("[to Alex] <Alex> yo"), output);
    }
}
