// Stand-in for the Bukkit API: events are plain data that the host fires.
package org.bukkit.event;

public abstract class Event {
}
