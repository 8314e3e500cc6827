/*
 * Runs named commands repeatedly from a shared static table keyed by title. start registers a
 * task, processQueue counts every task down by one tick per call and sends its command when the
 * count reaches zero, and stop or stopAll remove tasks. A task with a positive maximum removes
 * itself after that many sends.
 */
package belbenia.admincommandtool.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class RepeatProcessor
{
	/**
	 * A title maps to at most one task; starting with an existing title replaces the old task and
	 * resets its count.
	 */
	private static final Map<String, RepeatTask> tasks = new HashMap<>();

	private static class RepeatTask
	{
		final String command;
		final int intervalTicks;
		int remainingTicks;
		final int maxExecutions;
		int executionCount;

		RepeatTask(String command, int intervalTicks, int maxExecutions)
		{
			this.command = command;
			this.intervalTicks = intervalTicks;
			this.remainingTicks = intervalTicks;
			this.maxExecutions = maxExecutions;
			this.executionCount = 0;
		}
	}

	public static void start(String title, String command, int intervalSeconds, int repeatCount)
	{
		if(intervalSeconds <= 0) return;
		// Seconds become ticks at 20 per second: an interval of 5 gives 100 ticks, and the first
		// send happens after one full interval.
		int intervalTicks = intervalSeconds * 20;
		RepeatTask task = new RepeatTask(command, intervalTicks, repeatCount);
		tasks.put(title, task);
	}

	public static void stop(String title)
	{
		tasks.remove(title);
	}

	public static boolean isActive(String title)
	{
		return tasks.containsKey(title);
	}

	public static int getExecutionCount(String title)
	{
		RepeatTask task = tasks.get(title);
		return task != null ? task.executionCount : 0;
	}

	public static int getMaxExecutions(String title)
	{
		RepeatTask task = tasks.get(title);
		return task != null ? task.maxExecutions : 0;
	}

	public static void stopAll()
	{
		tasks.clear();
	}

	public static void processQueue()
	{
		if(tasks.isEmpty()) return;
		LocalPlayer player = Minecraft.getInstance().player;
		// Without a player no countdown advances, so tasks pause rather than fire while no player
		// is present.
		if(player == null) return;

		tasks.entrySet().removeIf(entry ->
		{
			RepeatTask task = entry.getValue();
			task.remainingTicks--;
			if(task.remainingTicks <= 0)
			{
				player.connection.sendCommand(task.command);
				task.executionCount++;
				// A maximum of zero or less never matches, so such a task repeats until stopped.
				if(task.maxExecutions > 0 && task.executionCount >= task.maxExecutions)
				{
					return true; // remove
				}
				// Resetting after the send keeps a steady interval, so a 100 tick task sends every
				// 100 calls.
				task.remainingTicks = task.intervalTicks;
			}
			return false; // keep
		});
	}
}
