package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's player (stubs/): a player of the console host; an op has every permission.
 */
@Getter
public class Player implements CommandSender, Entity {

    private final String name;

    private final UUID uniqueId;

    @Setter
    private boolean op;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.print("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }
}
