// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The player this client controls.
 */
public class LocalPlayer extends Player
{
	public final ClientPacketListener connection;
	public int experienceLevel;
	public float experienceProgress;
	private float health = 20.0F;
	private int armorValue;
	private final FoodData foodData = new FoodData();
	private final Inventory inventory = new Inventory();

	public LocalPlayer(String name, Level level, Vec3 position, ClientPacketListener connection)
	{
		super(name, level, position);
		this.connection = connection;
	}

	public float getHealth()
	{
		return this.health;
	}

	public void setHealth(float health)
	{
		// Stores any value as given; the game clamps health between 0 and getMaxHealth().
		this.health = health;
	}

	public float getMaxHealth()
	{
		// Reads the attribute's base value, so no modifiers count here, unlike the game, which
		// uses the modified attribute value.
		return (float) this.getAttribute(BuiltInRegistries.ATTRIBUTE.get(Identifier.parse("max_health")).orElseThrow()).getBaseValue();
	}

	public int getArmorValue()
	{
		return this.armorValue;
	}

	public void setArmorValue(int armorValue)
	{
		this.armorValue = armorValue;
	}

	public FoodData getFoodData()
	{
		return this.foodData;
	}

	public Inventory getInventory()
	{
		return this.inventory;
	}

	public ItemStack getMainHandItem()
	{
		// Always slot 0; in the game the main hand holds the selected hotbar slot.
		return this.inventory.getItem(0);
	}

	public RegistryAccess registryAccess()
	{
		return this.connection.registryAccess();
	}

	/**
	 * Shows the message in this client's chat.
	 */
	public void sendSystemMessage(Component message)
	{
		System.out.println("[chat] " + message.getString());
	}
}
