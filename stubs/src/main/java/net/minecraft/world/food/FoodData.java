// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.food;

public class FoodData
{
	private int foodLevel = 20;

	public int getFoodLevel()
	{
		return this.foodLevel;
	}

	public void setFoodLevel(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}
}
