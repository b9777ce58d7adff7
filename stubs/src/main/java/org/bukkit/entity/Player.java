// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** A player is online while it is in the world; its messages are printed with its name. */
public class Player extends HumanEntity implements CommandSender {
    private final String name;
    private final boolean op;
    private final PrintStream console;

    public Player(String name, Location location, boolean op, PrintStream console) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
        this.console = console;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return isValid();
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        console.println("[" + name + "] " + message);
    }

    @Override
    public String toString() {
        return super.toString() + " " + name;
    }
}
