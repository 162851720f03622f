package host;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for an OpenAI-compatible chat-completions server (stubs/), on a loopback port. A request must carry
 * "Authorization: Bearer &lt;key&gt;" of the key it was started with, else HTTP 401 with error.message. The answer
 * is made from the request: the model, the first line of the system prompt, the number of messages and the last
 * user message. When tools are offered and the last user message names one, it calls that tool with the
 * key=value words of the message; when the last message is a tool result, it answers with that result.
 * Usage: AiServer &lt;port&gt; &lt;key&gt;
 */
public class AiServer {

    private static final Pattern ARGUMENT = Pattern.compile("(\\w+)=(\\S+)");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("AI server on http://127.0.0.1:" + args[0] + "/chat/completions");
    }

    public static HttpServer start(int port, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            JsonObject reply;
            int status = 200;
            if (("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply = answer(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                status = 401;
                reply = JsonParser.parseString("{\"error\":{\"message\":\"Authentication Fails, your api key is invalid\"}}").getAsJsonObject();
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static JsonObject answer(JsonObject request) {
        JsonArray messages = request.getAsJsonArray("messages");
        String system = "";
        String user = "";
        int tokens = 0;
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            String content = text(message);
            tokens += content.split("\\s+").length;
            if ("system".equals(role(message)) && system.isEmpty()) {
                system = content.split("\n")[0];
            } else if ("user".equals(role(message))) {
                user = content;
            }
        }
        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        JsonObject call = "user".equals(role(last)) ? toolCall(request.getAsJsonArray("tools"), user) : null;
        if (call != null) {
            JsonArray calls = new JsonArray();
            calls.add(call);
            message.add("tool_calls", calls);
        } else {
            message.addProperty("content", "tool".equals(role(last)) ? text(last) : String.format(
                    "[%s] system: %s | messages: %d | you said: %s", request.get("model").getAsString(), system, messages.size(), user));
        }
        JsonObject choice = new JsonObject();
        choice.add("message", message);
        choice.addProperty("finish_reason", call != null ? "tool_calls" : "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject usage = new JsonObject();
        usage.addProperty("total_tokens", tokens);
        JsonObject reply = new JsonObject();
        reply.add("choices", choices);
        reply.add("usage", usage);
        return reply;
    }

    /**
     * A call of the first offered tool that the text names, with the key=value words of the text.
     */
    private static JsonObject toolCall(JsonArray tools, String text) {
        for (JsonElement tool : tools == null ? new JsonArray() : tools) {
            JsonObject function = tool.getAsJsonObject().getAsJsonObject("function");
            String name = function.get("name").getAsString();
            if (text.contains(name)) {
                JsonObject arguments = new JsonObject();
                Matcher matcher = ARGUMENT.matcher(text);
                while (matcher.find()) {
                    arguments.addProperty(matcher.group(1), matcher.group(2));
                }
                JsonObject called = new JsonObject();
                called.addProperty("name", name);
                called.addProperty("arguments", arguments.toString());
                JsonObject call = new JsonObject();
                call.addProperty("id", "call_" + name);
                call.addProperty("type", "function");
                call.add("function", called);
                return call;
            }
        }
        return null;
    }

    private static String role(JsonObject message) {
        return message.get("role").getAsString();
    }

    private static String text(JsonObject message) {
        JsonElement content = message.get("content");
        return content == null || content.isJsonNull() ? "" : content.getAsString();
    }
}
