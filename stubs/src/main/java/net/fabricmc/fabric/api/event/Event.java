// Part of the stand-in for Fabric API, not the real thing.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Keeps its listeners in order; the invoker calls them all.
 */
public class Event<T>
{
	private final List<T> listeners = new ArrayList<>();
	private final Function<List<T>, T> invokerFactory;

	public Event(Function<List<T>, T> invokerFactory)
	{
		this.invokerFactory = invokerFactory;
	}

	public void register(T listener)
	{
		this.listeners.add(listener);
	}

	public T invoker()
	{
		return this.invokerFactory.apply(List.copyOf(this.listeners));
	}
}
