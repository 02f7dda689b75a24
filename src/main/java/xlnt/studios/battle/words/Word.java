/*
 * Holds a placed word with its start cell and direction, and scores a word as the cube of its
 * length divided by 3.
 */
package xlnt.studios.battle.words;

public class Word
{

	public String word = "";
	public int startX = 0, startY = 0;
	public boolean horizontal = false;
	
	public Word(String word, int startX, int startY, boolean horizontal) {
		this.word = word;
		this.startX = startX;
		this.startY = startY;
		this.horizontal = horizontal;
	}
	
	public void getDefinition()
	{
		Dictionary.getDefinitions(word);
	}
	
	public int getScore()
	{
		// Integer division, e.g. 4 letters gives 64 / 3 = 21.
		return word.length()*word.length()*word.length()/3;
	}
	
	/** Static copy of getScore(...)
	 */
	public static int getScore(String word)
	{
		return word.length()*word.length()*word.length()/3;
	}
}
