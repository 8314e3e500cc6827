/*
 * Builds an entity-spawning screen whose buttons turn the typed entity ID, count and NBT into
 * summon commands sent through the local player's connection. The field values, the delayed toggle
 * and the batch size are copied into static fields by rebuild and saveToStatic. That way they
 * survive the full widget rebuild each toggle triggers and are restored when the screen is opened
 * again. With delayed mode on, Spawn Multiple fills a static queue that the static processQueue
 * drains in batches, so draining does not depend on this instance. The Back button and
 * clearQueueIfExceeds1000 drop that queue when more than 1000 commands were queued.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ContentEntitySpawn implements IContent
{
	private int yStart;
	private int spacing;

	/**
	 * Live batch size used by processQueue; only 16 or 32 is ever assigned here.
	 */
	private static int staticBatchSize = 16;
	/**
	 * Persisted form of the batch choice, written by saveToStatic and turned back into
	 * staticBatchSize by init.
	 */
	private static boolean staticBatch32 = false;

	/**
	 * After a batch is sent, processQueue waits this many further calls before sending the next
	 * batch.
	 */
	private static final int TICK_DELAY = 5;
	private EditBox entityInput;
	private EditBox countInput;
	private EditBox nbtInput;
	private SuggestionManager entitySuggestion;
	/**
	 * Starts empty so keyPressed and tick do nothing before rebuild creates the suggestion
	 * manager.
	 */
	private List<SuggestionManager> suggestionManagers = List.of();
	private boolean delayed;

	private static String staticEntityId = "pig";
	private static String staticCount = "1";
	private static String staticNbt = "";
	private static boolean staticDelayed = false;

	/**
	 * Null until the first delayed Spawn Multiple; each new delayed spawn replaces the whole list
	 * instead of appending.
	 */
	private static List<String> staticPendingCommands;
	private static int staticDelayTicks;
	/**
	 * Count of the most recent delayed request, not the remaining size; the 1000 limit checks
	 * against this value.
	 */
	private static int staticTotalQueued;

	@Override
	public void init(Container container)
	{
		// Restores the saved toggle before rebuild copies this.delayed back into staticDelayed.
		this.delayed = staticDelayed;
		staticBatchSize = staticBatch32 ? 32 : 16;
		this.rebuild(container);
	}

	private void rebuild(Container container)
	{
		// On the first build the inputs are still null, so the static values are left as they
		// were; on later rebuilds the current text is saved before rebuildWidgets drops the old
		// boxes.
		if(this.entityInput != null)
		{
			staticEntityId = this.entityInput.getValue();
			staticCount = this.countInput.getValue();
			staticNbt = this.nbtInput.getValue();
		}
		staticDelayed = this.delayed;
		container.rebuildWidgets();
		float sc = Config.getInstance().getUiScale();
		// The scale shrinks the layout but never below the floors; for example, a scale of 0.5
		// gives max(20, 15) = 20 and max(16, 11) = 16.
		this.yStart = Math.max(20, (int)(30 * sc));
		this.spacing = Math.max(16, (int)(22 * sc));
		int cx = Container.getContentButtonX();
		int rx = Container.getCategoryButtonX();
		int bw = Container.getButtonWidth();

		int y = this.yStart;
		container.addContentButton(cx, y, bw, 20, Component.literal("Spawn at Position"), (btn) ->
		{
			String id = this.entityInput.getValue().trim();
			if(!id.isEmpty())
			{
				// Bare IDs get the minecraft namespace, so "pig" becomes "minecraft:pig" while
				// "mymod:thing" is kept as typed.
				String fullId = id.contains(":") ? id : "minecraft:" + id;
				String nbt = this.nbtInput.getValue().trim();
				String cmd = "summon " + fullId + " ~ ~ ~" + (nbt.isEmpty() ? "" : " " + nbt);
				sendCommand(cmd);
			}
		});
		y += this.spacing;
		container.addContentButton(cx, y, bw, 20, Component.literal("Spawn at Crosshair"), (btn) ->
		{
			String id = this.entityInput.getValue().trim();
			if(!id.isEmpty())
			{
				String fullId = id.contains(":") ? id : "minecraft:" + id;
				String nbt = this.nbtInput.getValue().trim();
				// Caret coordinates are relative to the player's view, so ^ ^ ^1 places the entity
				// one block ahead along the look direction.
				String cmd = "summon " + fullId + " ^ ^ ^1" + (nbt.isEmpty() ? "" : " " + nbt);
				sendCommand(cmd);
			}
		});
		y += this.spacing;
		container.addContentButton(cx, y, bw, 20, Component.literal(this.delayed ? "Delayed: ON" : "Delayed: OFF"), (btn) ->
		{
			// The toggle only flips the flag; rebuild then saves it to staticDelayed and redraws
			// the button label.
			this.delayed = !this.delayed;
			this.rebuild(container);
		});
		y += this.spacing;
		int halfBw = (bw - 2) / 2;
		int sep = Config.getInstance().getSeparatorColor();
		// The selected size is tinted with the configured separator colour and the other in grey,
		// using the value at build time, which is why each click rebuilds.
		container.addContentButton(cx, y, halfBw, 20, Component.literal("16").withStyle(s -> s.withColor(staticBatchSize == 16 ? sep : 0xFF555555)), (btn) ->
		{
			staticBatchSize = 16;
			this.saveToStatic();
			this.rebuild(container);
		});
		container.addContentButton(cx + halfBw + 2, y, halfBw, 20, Component.literal("32").withStyle(s -> s.withColor(staticBatchSize == 32 ? sep : 0xFF555555)), (btn) ->
		{
			staticBatchSize = 32;
			this.saveToStatic();
			this.rebuild(container);
		});

		y = this.yStart;
		this.entityInput = new EditBox(Minecraft.getInstance().font, rx, y, bw, 18, Component.literal("Entity ID"));
		this.entityInput.setValue(staticEntityId);
		container.addWidget(this.entityInput);
		this.entitySuggestion = new SuggestionManager(this.entityInput, SuggestionManager.SuggestionType.ENTITY_TYPE_IDS);
		// The manager list is shared with Container and reused by keyPressed and tick, so all
		// three see the same instance.
		this.suggestionManagers = List.of(this.entitySuggestion);
		Container.setCurrentSuggestionManagers(this.suggestionManagers);
		this.entityInput.setResponder((val) -> this.entitySuggestion.update(val));

		y += this.spacing;
		this.countInput = new EditBox(Minecraft.getInstance().font, rx, y, 60, 18, Component.literal("Count"));
		this.countInput.setValue(staticCount);
		container.addWidget(this.countInput);

		y += this.spacing;
		this.nbtInput = new EditBox(Minecraft.getInstance().font, rx, y, bw, 18, Component.literal("NBT (optional)"));
		this.nbtInput.setMaxLength(2048);
		this.nbtInput.setValue(staticNbt);
		container.addWidget(this.nbtInput);

		y += this.spacing;
		container.addContentButton(rx, y, bw, 20, Component.literal("Spawn Multiple"), (btn) ->
		{
			String id = this.entityInput.getValue().trim();
			String countStr = this.countInput.getValue().trim();
			if(!id.isEmpty() && !countStr.isEmpty())
			{
				String fullId = id.contains(":") ? id : "minecraft:" + id;
				int count;
				// A count that is not a valid int, including one outside int range, ends the
				// action without sending anything; a zero or negative count sends nothing.
				try { count = Integer.parseInt(countStr); } catch(NumberFormatException e) { return; }
				String nbt = this.nbtInput.getValue().trim();
				String suffix = nbt.isEmpty() ? "" : " " + nbt;
				// Used only in immediate mode: each summon is one block up and one block ahead
				// relative to the player's view at send time.
				String cmd = "summon " + fullId + " ^ ^1 ^1" + suffix;
				if(this.delayed)
				{
					LocalPlayer p = Minecraft.getInstance().player;
					if(p == null)
					{
						return;
					}
					// Delayed commands capture the player's position at click time, one block
					// above the feet, so later batches land there even if the player moves.
					String pos = " " + p.getX() + " " + (p.getY() + 1) + " " + p.getZ();
					String cmdAbs = "summon " + fullId + pos + suffix;
					// Replacing the list discards any commands still pending from an earlier
					// request.
					staticPendingCommands = new ArrayList<>();
					for(int i = 0; i < count; i++)
					{
						staticPendingCommands.add(cmdAbs);
					}
					staticTotalQueued = count;
					// Zero makes the next processQueue call send the first batch at once.
					staticDelayTicks = 0;
				}
				else
				{
					for(int i = 0; i < count; i++)
					{
						sendCommand(cmd);
					}
				}
			}
		});

		y += this.spacing;
		container.addContentButton(rx, y, bw, 20, Component.literal("Spawn Riding"), (btn) ->
		{
			String id = this.entityInput.getValue().trim();
			if(!id.isEmpty())
			{
				String fullId = id.contains(":") ? id : "minecraft:" + id;
				// The rider is read from the same entity field, so the passenger is the same type
				// as the mount.
				String rider = this.entityInput.getValue().trim();
				String fullRider = rider.contains(":") ? rider : "minecraft:" + rider;
				sendCommand("summon " + fullId + " ~ ~ ~ {Passengers:[{id:\"" + fullRider + "\"}]}");
			}
		});

		int by = container.height - 30;
		container.addContentButton(container.width / 2 - 50, by, 100, 20, CommonComponents.GUI_BACK, (btn) ->
		{
			this.saveToStatic();
			// Queues for more than 1000 entities are dropped on leaving through this button;
			// smaller ones keep draining after the screen changes.
			if(staticTotalQueued > 1000)
			{
				staticPendingCommands = null;
			}
			container.open(new ContentMain());
		});
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Entity Spawner"), container.width / 2 - 40, 10, 0xFFFFFFFF, false);
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		int cx = Container.getContentButtonX();
		int rx = Container.getCategoryButtonX();
		int bw = Container.getButtonWidth();
		// The hover area matches the batch-size row at yStart + 3 * spacing.
		Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, this.yStart + this.spacing * 3, bw, 20, container.width, "Set batch size (16 or 32 per 5 ticks). Queues above 1000 auto-stop when menu closes.");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, rx, this.yStart, bw, 18, container.width, "The entity identifier (e.g. pig, zombie, minecraft:creeper)");
		String countText = this.countInput != null ? this.countInput.getValue() : "";
		boolean largeBatch = false;
		// Non-numeric text leaves largeBatch false, so the plain tooltip is shown.
		try { largeBatch = Integer.parseInt(countText) > 500; } catch (NumberFormatException ignored) {}
		Container.drawTooltip(guiGraphics, mouseX, mouseY, rx, this.yStart + this.spacing, 60, 18, container.width, largeBatch ? "\u00A7eLarge batch! Enable Delayed above 500." : "Number of entities to spawn");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, rx, this.yStart + this.spacing * 2, bw, 18, container.width, "Optional NBT data for the entity (e.g. {NoAI:1b})");
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		return SuggestionManager.handleKeyPressed(keyCode, this.suggestionManagers);
	}

	@Override
	public void tick(Container container)
	{
		for(SuggestionManager mgr : this.suggestionManagers)
		{
			mgr.tick();
		}
	}

	public void saveToStatic()
	{
		if(this.entityInput != null)
		{
			staticEntityId = this.entityInput.getValue();
			staticCount = this.countInput.getValue();
			staticNbt = this.nbtInput.getValue();
		}
		staticDelayed = this.delayed;
		// Persists the current 16/32 choice so init can restore it.
		staticBatch32 = staticBatchSize == 32;
	}

	public static void processQueue()
	{
		if(staticPendingCommands != null && !staticPendingCommands.isEmpty())
		{
			// Tracing with 40 queued and batch size 16: the first call sends 16 and sets the delay
			// to 5, the next five calls count down, the seventh sends 16, and the thirteenth sends
			// the last 8.
			if(staticDelayTicks <= 0)
			{
				// The isEmpty check stops a final partial batch early.
				for(int i = 0; i < staticBatchSize && !staticPendingCommands.isEmpty(); i++)
				{
					sendCommand(staticPendingCommands.remove(0));
				}
				staticDelayTicks = TICK_DELAY;
			}
			else
			{
				staticDelayTicks--;
			}
		}
	}

	/**
	 * Same rule as the Back button, for callers outside this screen.
	 */
	public static void clearQueueIfExceeds1000()
	{
		if(staticTotalQueued > 1000)
		{
			staticPendingCommands = null;
		}
	}

	@Override
	public String getTitle()
	{
		return "Entity Spawner";
	}

	private static void sendCommand(String command)
	{
		LocalPlayer player = Minecraft.getInstance().player;
		// Without a player, for example outside a world, the command is silently dropped; queued
		// commands are still removed from the queue.
		if(player != null)
		{
			player.connection.sendCommand(command);
		}
	}
}
