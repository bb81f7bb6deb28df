/*
 * A single record of ten integer-and-label values tied to a Tournament. Each instance starts at
 * its reset defaults.
 */
package unnamed;

public class SaveRecord
{
	public int byteCount;
	public int id;
	public String label;
	public int score;
	public int level;
	public int lives;
	public int hits;
	public int bonus;
	public int time;
	public int rank;

	final Tournament owner;

	public SaveRecord(Tournament owner)
	{
		this.owner = owner;
		reset();
	}

	public void reset()
	{
		// byteCount adds 4 for each of the nine stored values, giving 36. id and score default to
		// -1, and every other number defaults to 0.
		byteCount = 0;
		id = -1;
		byteCount += 4;
		label = " ";
		byteCount += 4;
		score = -1;
		byteCount += 4;
		level = 0;
		byteCount += 4;
		lives = 0;
		byteCount += 4;
		hits = 0;
		byteCount += 4;
		bonus = 0;
		byteCount += 4;
		time = 0;
		byteCount += 4;
		rank = 0;
		byteCount += 4;
	}

	/**
	 * Copies every value, including byteCount, but keeps this record's own owner.
	 */
	public void copyFrom(SaveRecord other)
	{
		id = other.id;
		label = other.label;
		score = other.score;
		level = other.level;
		lives = other.lives;
		hits = other.hits;
		bonus = other.bonus;
		time = other.time;
		rank = other.rank;
		byteCount = other.byteCount;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setLabel(String text)
	{
		label = text;
	}
}
