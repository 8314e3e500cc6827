/*
 * Edits and runs the auto-repeat settings of one custom command, which it looks up in the config
 * by title whenever it needs it. init lays out two header labels, then interval and count edit
 * boxes filled from the stored command, then either an Activate or a Stop button chosen by
 * RepeatProcessor.isActive. Each of those two buttons writes both fields back to the config before
 * acting, then calls init again so the other button appears. extractRenderState and renderOverlay
 * recompute the same scaled positions and read halfW and gap, so init must run before them.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ContentCommandRepeat implements IContent
{
	/**
	 * The key for finding the command in the config and for naming its repeat job in
	 * RepeatProcessor; if the command is renamed or removed, findCommand returns null.
	 */
	private final String commandTitle;
	
	private EditBox intervalInput;
	private EditBox countInput;
	/**
	 * Column width and gap in pixels, set by init and reused by the render methods to place the
	 * second column.
	 */
	private int halfW;
	private int gap;
	
	public ContentCommandRepeat(String commandTitle)
	{
		this.commandTitle = commandTitle;
	}
	
	@Override
	public void init(Container container)
	{
		container.rebuildWidgets();
		
		float sc = Config.getInstance().getUiScale();
		// Base sizes are scaled, with floors for small scales: at scale 0.5 halfW is max(80, 70) =
		// 80 and gap is max(4, 3) = 4; at scale 1.0 they are 140 and 6.
		this.halfW = Math.max(80, (int) (140 * sc));
		this.gap = Math.max(4, (int) (6 * sc));
		int cx = Container.getContentButtonX();
		int col1 = cx;
		int col2 = cx + this.halfW + this.gap;
		int y = Math.max(20, (int) (65 * sc));
		
		Config.CustomCommand cmd = this.findCommand();
		// The command may have been deleted or renamed since this screen opened, so the screen
		// goes back to the main screen instead of building controls for it.
		if(cmd == null)
		{
			container.open(new ContentMain());
			return;
		}
		
		// Headers
		container.addContentButton(col1, y, this.halfW, 20, Component.literal("REPEAT INTERVAL").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button -> {});
		container.addContentButton(col2, y, this.halfW, 20, Component.literal("REPEAT COUNT").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button -> {});
		
		// At scale 1.0 the headers sit at y 65, the fields at 87 and the buttons at 119;
		// renderOverlay repeats the header-plus-offset sum to place its tooltips.
		y += Math.max(16, (int) (22 * sc));
		
		this.intervalInput = new EditBox(Minecraft.getInstance().font, col1, y, this.halfW, 20, Component.literal("Interval"));
		this.intervalInput.setValue(String.valueOf(cmd.getRepeatInterval()));
		container.addWidget(this.intervalInput);
		
		this.countInput = new EditBox(Minecraft.getInstance().font, col2, y, this.halfW, 20, Component.literal("Count"));
		this.countInput.setValue(String.valueOf(cmd.getRepeatCount()));
		container.addWidget(this.countInput);
		
		y += Math.max(22, (int) (32 * sc));
		
		// Stop and Activate share one position, and only one is added, depending on whether a job
		// runs under this title now.
		boolean active = RepeatProcessor.isActive(this.commandTitle);
		
		if(active)
		{
			// Stop button
			container.addContentButton(col1, y, this.halfW, 20, Component.literal("Stop"), button -> {
				this.saveToConfig();
				RepeatProcessor.stop(this.commandTitle);
				this.init(container);
			});
		}
		else
		{
			// Activate button
			container.addContentButton(col1, y, this.halfW, 20, Component.literal("Activate"), button -> {
				this.saveToConfig();
				// Empty or non-numeric text becomes 0; an interval of 0 or less starts nothing,
				// while a count of 0 is passed on, which the status line shows as inf.
				int interval = parseInt(this.intervalInput.getValue(), 0);
				int count = parseInt(this.countInput.getValue(), 0);
				
				if(interval > 0)
				{
					// Uses the command object found when init ran, not a fresh lookup.
					RepeatProcessor.start(this.commandTitle, cmd.getCommand(), interval, count);
				}
				
				this.init(container);
			});
		}
		
		// Back button
		container.addContentButton(col2, y, this.halfW, 20, Component.literal("< Back"), button -> container.open(new ContentMain()));
	}
	
	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		int cx = Container.getContentButtonX();
		int col1 = cx;
		int col2 = cx + this.halfW + this.gap;
		
		int titleY = 10;
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Auto Repeat: \"" + this.commandTitle + "\""), cx, titleY, 0xFFFFFFFF, false);
		titleY += 14;
		
		Config.CustomCommand cmd = this.findCommand();
		if(cmd != null)
		{
			guiGraphics.text(Minecraft.getInstance().font, Component.literal("Command: /" + cmd.getCommand()), cx, titleY, 0xFFAAAAAA, false);
		}
		
		// Labels sit above the headers (y 50 at scale 1.0); the status line goes below the buttons
		// at y 130.
		int labelY = Math.max(15, (int) (50 * Config.getInstance().getUiScale()));
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Interval (seconds):"), col1, labelY, 0xFFAAAAAA, false);
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Repeat count (0 = inf):"), col2, labelY, 0xFFAAAAAA, false);
		
		// Active status
		int statusY = Math.max(40, (int) (130 * Config.getInstance().getUiScale()));
		boolean active = RepeatProcessor.isActive(this.commandTitle);
		String status;
		int statusColor;
		
		if(active)
		{
			int execs = RepeatProcessor.getExecutionCount(this.commandTitle);
			int max = RepeatProcessor.getMaxExecutions(this.commandTitle);
			// A maximum of 0 or less is shown as inf.
			String maxStr = max > 0 ? String.valueOf(max) : "inf";
			status = "[Active] Running (" + execs + "/" + maxStr + ")";
			statusColor = 0xFF55FF55;
		}
		else
		{
			status = "[Inactive] Not running";
			statusColor = 0xFFAAAAAA;
		}
		
		guiGraphics.text(Minecraft.getInstance().font, Component.literal(status), cx, statusY, statusColor, false);
	}
	
	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		int col1 = Container.getContentButtonX();
		int col2 = col1 + this.halfW + this.gap;
		float sc = Config.getInstance().getUiScale();
		// The field row of init: below the headers.
		int hintY = Math.max(20, (int) (65 * sc)) + Math.max(16, (int) (22 * sc));
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col1, hintY, this.halfW, 20, container.width, "Seconds between each execution");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col2, hintY, this.halfW, 20, container.width, "How many times to run before stopping (0 = infinite)");
	}
	
	@Override
	public void tick(Container container)
	{
	}
	
	@Override
	public String getTitle()
	{
		return "Command Repeat";
	}
	
	/**
	 * Linear search by exact, case-sensitive title; returns the first match, or null when none
	 * exists.
	 */
	private Config.CustomCommand findCommand()
	{
		for(Config.CustomCommand cmd : Config.getInstance().getCustomCommands())
		{
			if(cmd.getTitle().equals(this.commandTitle))
			{
				return cmd;
			}
		}
		return null;
	}
	
	/**
	 * Unparsable text is stored as 0; nothing is written or saved if the command is gone.
	 */
	private void saveToConfig()
	{
		Config.CustomCommand cmd = this.findCommand();
		if(cmd != null)
		{
			cmd.setRepeatInterval(parseInt(this.intervalInput.getValue(), 0));
			cmd.setRepeatCount(parseInt(this.countInput.getValue(), 0));
			Config.getInstance().save();
		}
	}
	
	/**
	 * Returns def for any text Integer.parseInt rejects, such as empty text, surrounding spaces,
	 * "12s" or values beyond int range.
	 */
	private static int parseInt(String s, int def)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			return def;
		}
	}
}
