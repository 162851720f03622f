package org.bukkit.command;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Stand-in for Bukkit's command (stubs/).
 */
@Getter
@RequiredArgsConstructor
public class Command {

    private final String name;
}
