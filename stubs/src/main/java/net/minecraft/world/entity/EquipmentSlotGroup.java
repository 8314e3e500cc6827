// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup
{
	ANY("any"), MAINHAND("mainhand"), OFFHAND("offhand"), FEET("feet"), LEGS("legs"), CHEST("chest"), HEAD("head"), BODY("body");

	private final String name;

	EquipmentSlotGroup(String name)
	{
		this.name = name;
	}

	public String getSerializedName()
	{
		return this.name;
	}
}
