import java.awt.Color;

public class GrayCritter extends Critter
/**
 * An object of this creature species is gray.
 */
{
	@Override
	public FightResult fight(String opponent)
	{
		return FightResult.DEFAULT;
	}

	@Override
	public Color getColor()
	{
		return Color.GRAY;
	}

	@Override
	public String toString()
	{
		return Obfuscator.DecodeString("");
	}
}
