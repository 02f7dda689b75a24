/*
 * Holds the grid of letter bricks and the player, and turns player moves into pushed blocks, found
 * words, points and extra time. The grid is indexed as bricks[x][y] and stays null until
 * generateBoard fills it, so that call must come before any move, lock or recycle. A move passes
 * from move to movePlayer, which pushes a block one cell on and then scans the row and the column
 * through the block's new cell for dictionary words. Each word found is scored, locked into the
 * board and appended to both found-word lists. The round clock is startTime plus
 * Resources.TIME_GOAL, except while the view is paused.
 */
package xlnt.studios.battle.words;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Calendar;

import xlnt.studios.battle.words.activity.Game;
import xlnt.studios.battle.words.activity.Lobby;
import xlnt.studios.battle.words.statistics.Statistics;

public class Board {
	/**
	 * Found words kept both as objects and as plain strings; the two lists are appended together,
	 * and achievements are tested against the string list.
	 */
	private ArrayList<Word> foundWords;
	public ArrayList<String> foundWordsString;
	
	/**
	 * Indexed [x][y]; null until generateBoard runs.
	 */
	public Brick[][] bricks;
	public Player player;
	
	private GeneralView generalView;
	public long startTime = 0;
	/**
	 * Time in milliseconds of the last scored word; 0 until a word has been scored.
	 */
	private long recentScore = 0;
	
	private Bitmap imgBlock;
	private Bitmap imgLockedBlock;
	private Paint boxPaint;
	private Paint textPaint;
	
	public Board(Context context, GeneralView view, Bitmap imgBlock, Bitmap imgLockedBlock, Bitmap[] imgCharacter) {
		generalView = view;
		this.imgBlock = imgBlock;
		this.imgLockedBlock = imgLockedBlock;
		boolean relativeControls = Options.useRelativeControls(context);
		boolean controlHelp = false;
		if (view instanceof GameView) {
			controlHelp = Options.checkIfShouldShowControlHelp(context, controlHelp);
		}
		player = new Player(Color.GREEN, 0, 0, imgCharacter, controlHelp, relativeControls, Typeface.createFromAsset(context.getAssets(), Resources.GAME_FONT_PATH));
		
		foundWords = new ArrayList<Word>();
		foundWordsString = new ArrayList<String>();
		
		int[] boardSize = {Resources.MAP_SIZE_X, Resources.MAP_SIZE_Y};
		bricks = new Brick[boardSize[0]][boardSize[1]];
		
		startTime = Calendar.getInstance().getTimeInMillis();
	}
        
	/**
	 * Assumes every brick exists, so it works only after generateBoard; the board can't be used
	 * afterwards.
	 */
	public void recycle() {
		player.recycle();
		player= null;
		
		for (int y = 0; y < bricks[0].length; y++) {
			for (int x = 0; x < bricks.length; x++) {
				bricks[x][y].recycle();
				bricks[x][y] = null;
			}
		}
		bricks = null;
		
		imgBlock = null;
		imgLockedBlock = null;
		
		foundWords.clear();
		foundWords = null;
		foundWordsString.clear();
		foundWordsString = null;
		
		boxPaint = null;
		textPaint = null;
	}
	
	public void generateBoard(boolean no_letters) {
		// The paints are made first because every brick shares the same two paints and the
		// measured letter height.
		int letterHeight = setUpBlockPaints();

		RectF rec;
		int[] start_pos = {Resources.PADDING, Resources.PADDING};
		//Create a brick for each cell, with a random letter unless it is the top-left cell or the board should be empty
		for (int y = 0; y < bricks[0].length; y++) {
			for (int x = 0; x < bricks.length; x++) {
				char letter = '\0';
				// The top-left cell, where the player starts at [0,0], stays empty.
				if ((y != 0 || x != 0) && !no_letters) {
					letter = LanguageModule.getCharForBoard();
				}
				// Cell [x,y] starts at PADDING + x*(SIZE+PADDING) on each axis and is SIZE pixels
				// wide.
				rec = new RectF(start_pos[0], start_pos[1], start_pos[0]+Resources.SIZE, start_pos[1]+Resources.SIZE);
				bricks[x][y] = new Brick(imgBlock, imgLockedBlock, letter, rec, boxPaint, textPaint, letterHeight);
				start_pos[0] += Resources.SIZE + Resources.PADDING;
			}
			start_pos[0] = Resources.PADDING;
			start_pos[1] += Resources.SIZE + Resources.PADDING;
		}
	}
	
	private int setUpBlockPaints() {
		boxPaint = new Paint();
		boxPaint.setAntiAlias(true);
	    //Set up text fonts
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(Resources.TEXT_SIZE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(generalView.blockFont);
		textPaint.setShadowLayer(6f, 0f, 0f, Color.BLUE);
		Rect rect = new Rect();
		// The height of a capital M serves as the letter height for every brick.
		textPaint.getTextBounds("M",0, 1, rect); //To get the height of this text
		return rect.height();
	}

	
	private void testByGivingSomeWords() {
		// Scores a fixed list through cheat; repeated entries such as HER score every time because
		// nothing filters duplicates.
		cheat("AWE");
		cheat("AWESOME");
		cheat("ME");
		cheat("THE");
		cheat("THEY");
		cheat("OBEY");
		cheat("SIN");
		cheat("IS");
		cheat("SINS");
		cheat("BE");
		cheat("BE");
		cheat("BET");
		cheat("TO");
		cheat("OTHER");
		cheat("OR");
		cheat("ROB");
		cheat("ROBOT");
		cheat("HER");
		cheat("HER");
		cheat("HER");
		cheat("HER");
		cheat("HER");
		cheat("HER");
		cheat("HER");
		cheat("HE");
	}
	
	private void cheat(String word) {
		// The dictionary result is ignored and the word is scored anyway as a horizontal Word at
		// [0,0], so lockWord locks the cells from the top-left rightwards for the word's length.
		StringBuilder sb = new StringBuilder(word);
		testIfCorrectWord(sb);
		Word cheat = new Word(word, 0, 0, true);
		givePoints(cheat, player);
		foundWords.add(cheat);
		foundWordsString.add(word);
	}
	
	/**
	 * Creates a locked word from the end-position of the word
	 */
	public Rect createLockedWordOnBoardFromEnd(int x, int y, String word) {
		// Here x is one past the last letter: x=5 with CAT fills cells 2 to 4.
		return createLockedWordOnBoardWithIndices(x-word.length(),y,word);
	}
	
	/**
	 * Creates a locked word starting at position [x,y], going right
	 */
	public Rect createLockedWordOnBoard(int x, int y, String word) {
		return createLockedWordOnBoardWithIndices(x,y,word);
	}
	
	private Rect createLockedWordOnBoardWithIndices(int x, int y, String word) {
		int i = 0;
		// A start left of the board drops the letters that don't fit: start -1 with CAT skips the
		// C and writes A and T into cells 0 and 1.
		if (x < 0) {
			i = Math.abs(x);
			x = 0;
		}
		// The result is in pixels, from the left edge of the first written brick to the right edge
		// of the last.
		Rect rect = new Rect();
		rect.left = (int) bricks[x][y].getRectangleCoordinates().left;
		rect.top = (int) bricks[x][y].getRectangleCoordinates().top;
		rect.bottom = (int) bricks[x][y].getRectangleCoordinates().bottom;
		
		for (; i < word.length(); i++) {
			String letter = new StringBuilder().append(word.charAt(i)).toString();
			
			bricks[x][y].setLetter(letter);
			bricks[x][y].lock();
			x++;
		}
		rect.right = (int) bricks[x-1][y].getRectangleCoordinates().right;
		return rect;
	}
	
	public float getTimeLeft() {
		float timeLeft;
		if (generalView.isPaused) {
			// While paused, the clock is frozen at the time played before the pause.
			timeLeft = (int) (Resources.TIME_GOAL - generalView.timePlayedBeforePause);
		} else {
			timeLeft = (int)(startTime + Resources.TIME_GOAL - Calendar.getInstance().getTimeInMillis());
		}
		if (timeLeft > 0) {
			// Truncates to tenths of a second: 12345 ms becomes 123, then 12.3.
			return ((int)timeLeft)/100/10f;
		}
		return 0;
	}
	
	public boolean isTimeLeft() {
		// A paused game always counts as having time left.
		if (generalView.isPaused || startTime + Resources.TIME_GOAL - Calendar.getInstance().getTimeInMillis() > 0) {
			return true;
		}
		return false;
	}
	
	public boolean movePlayer(int new_x, int new_y) {
		if (new_x >= 0 && new_y >= 0 && new_x < bricks[0].length && new_y < bricks.length && bricks[new_x][new_y].isMovable()
				&& !(player.getX() == new_x && player.getY() == new_y)) {
			int direction_x = new_x - player.getX();
			int direction_y = new_y - player.getY();
			//Moving onto a Block
			if (bricks[new_x][new_y].exists()) {
				if (direction_x + new_x >= 0 && direction_x + new_x < bricks[0].length &&
						direction_y + new_y >= 0 && direction_y + new_y < bricks.length &&
						!bricks[direction_x + new_x][direction_y + new_y].exists()) {
					moveBlock(new_x, new_y, new_x + direction_x, new_y + direction_y);
					//Checking if you got a word. Done before updating playerposition since it adds points to the player.
					checkIfWordsFound(new_x + direction_x, new_y + direction_y, player);
				} else {
					return false;
				}
			}
			player.setX(new_x);
			player.setY(new_y);
			Statistics.numberOfStepsThisRound++;
			return true;
		}
		return false;
	}
	
	public boolean moveBlock(int old_x, int old_y, int new_x, int new_y) {
		bricks[new_x][new_y].swapLetterWith(bricks[old_x][old_y]);
		return true;
	}
	
	public boolean recentScore() {
		// True for one second after the last scored word.
		return (Calendar.getInstance().getTimeInMillis() - recentScore) < 1000;
	}
	
	public ArrayList<Word> getCorrectWordsCrossingThisPoint (int pointX, int pointY) {
		ArrayList<Word> correctWords = new ArrayList<Word>();
		int start_x = pointX;
		// Walks left from the point to the first brick of the unbroken run, then reads the run
		// rightwards until a gap or the edge.
		for (int x = start_x; x - 1 >= 0; x--) {
			if (bricks[x - 1][pointY].exists()) {
				start_x -= 1;
			} else {
				break;
			}
		}
		StringBuilder word = new StringBuilder();
		for (int x = start_x; x < bricks.length; x++) {
			if (bricks[x][pointY].exists()) {
				word.append(bricks[x][pointY].getLetter());
			} else {
				break;
			}
		}
		// Both the run and its reversal are checked, so TOP could yield both TOP and POT.
		if (testIfCorrectWord(word)) {
			correctWords.add(new Word(word.toString(), start_x, pointY, true));
		}
		// reverse() changes word in place, so the second Word holds the reversed text. A
		// palindrome reads the same reversed and is scored once.
		String forward = word.toString();
		if (!forward.equals(word.reverse().toString()) && testIfCorrectWord(word)) {
			correctWords.add(new Word(word.toString(), start_x, pointY, true));
		}
		
		int start_y = pointY;
		// Same scan vertically: up to the start of the run, then down.
		for (int y = start_y; y - 1 >= 0; y--) {
			if (bricks[pointX][y - 1].exists()) {
				start_y -= 1;
			} else {
				break;
			}
		}
		word = new StringBuilder();
		for (int y = start_y; y < bricks.length; y++) {
			if (bricks[pointX][y].exists()) {
				word.append(bricks[pointX][y].getLetter());
			} else {
				break;
			}
		}
		if (testIfCorrectWord(word)) {
			correctWords.add(new Word(word.toString(), pointX, start_y, false));
		}
		forward = word.toString();
		if(!forward.equals(word.reverse().toString()) && testIfCorrectWord(word)) {
			correctWords.add(new Word(word.toString(), pointX, start_y, false));
		}
		
		return correctWords;
	}
	

	private void checkIfWordsFound(int x, int y, Player player) {
		//Adds points for any correct words
		if (isTimeLeft()) {
			ArrayList<Word> correctWords = getCorrectWordsCrossingThisPoint(x, y);
			if (isTimeLeft()) {
				for (Word word : correctWords) {
					// givePoints runs before the word joins the lists, so its achievement check
					// sees only earlier words.
					givePoints(word, player);
					foundWords.add(word);
					foundWordsString.add(word.word);
					Statistics.oneWordTaken();
				}
			}
		}
	}
	
	private void givePoints(Word word, Player player) {
		if (generalView instanceof GameView) {
			GameView gameView = (GameView) generalView;
			SoundEffects sound = ((Game)generalView.context).sound;
			int wordlength = word.word.length();
			generalView.addScoreAnimation(word);
			boolean gotAchivement = !gameView.achievementBox.achievements.testWordAndAddInAchievements(word.word, foundWordsString).isEmpty();
			if (gotAchivement) {
				sound.playGotAchivement(wordlength);
			} else {
				sound.playGotWord(wordlength);
			}
		}
		player.setScore(player.getScore() + word.getScore());
		Resources.d("Score! " + word.getScore() + " points! Word: " + word.word);
		// Half the word score, by integer division, is added as time: a score of 7 adds 3.
		generalView.addMoarTime(word.getScore() / 2);
		// lockWord moves the Word's start, so afterwards the stored Word's startX or startY points
		// one cell past its last letter.
		lockWord(word);
		recentScore = Calendar.getInstance().getTimeInMillis();
	}
	
	private boolean testIfCorrectWord(StringBuilder word) {
    	// Words shorter than MIN_WORD_LENGTH are rejected without a dictionary lookup.
    	if (word.length() >= Resources.MIN_WORD_LENGTH) {
			// Game views use the fast lookup mode.
			boolean fastMode = generalView instanceof GameView;
    		// Polls every 50 ms until the lobby has loaded the language module, blocking the
    		// calling thread meanwhile.
    		while (Lobby.languageModule == null) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    		if (Lobby.languageModule.isAWord(word.toString(), fastMode)) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    	return false;
    }
	private void lockWord(Word word) {
		// Locks one brick per letter, stepping right or down from the start.
		for (int i = 0; i < word.word.length(); i++) {
			bricks[word.startX][word.startY].lock();
			if (word.horizontal) {
				word.startX++;
			} else {
				word.startY++;
			}
		}
	}

	public static int cellOfCoord(int coord) {
		// Integer division maps a pixel to its cell: with a pitch of 60, coordinate 130 gives cell
		// 2.
		return coord / (Resources.SIZE + Resources.PADDING);
	}
	
	public static int coordOfCellAt(int cell) {
		return cell * (Resources.SIZE + Resources.PADDING);
	}
	
	public void move(boolean centered_movement, int dest_x, int dest_y) {
		int direction_x, direction_y;
		if (centered_movement) {
			// Centred mode measures from the middle of the player's cell to the target; the other
			// mode measures from the screen centre minus the view offsets.
			direction_x = player.getX() * (Resources.SIZE + Resources.PADDING) + ((Resources.SIZE + Resources.PADDING) / 2) - dest_x;
			direction_y = player.getY() * (Resources.SIZE + Resources.PADDING) + ((Resources.SIZE + Resources.PADDING) / 2) - dest_y;
		} else {
			direction_x = Resources.SCREEN_WIDTH / 2 - Resources.OFFSET_X - dest_x;
			direction_y = Resources.SCREEN_HEIGHT / 2 - Resources.OFFSET_Y - dest_y;
		}
		
		boolean pos_direction_x = direction_x > 0;
		boolean pos_direction_y = direction_y > 0;
		
		int destination_x = Board.cellOfCoord(dest_x);
		int destination_y = Board.cellOfCoord(dest_y);
		// A touch on the player's own cell does nothing.
		if (!player.isStandingOnThisCell(destination_x, destination_y)) {
			// The dominant axis wins, and ties go vertical. The step is opposite to the sign of
			// the direction, so it heads toward the target: a target to the right gives a negative
			// direction_x and a step of +1.
			if (Math.abs(direction_x) > Math.abs(direction_y)) {
				int new_player_x_position = player.getX() + (pos_direction_x ? -1 : 1);
				movePlayer(new_player_x_position, player.getY());
			} else {
				int new_player_y_position = player.getY() + (pos_direction_y ? -1 : 1);
				movePlayer(player.getX(), new_player_y_position);
			}
		}
	}
}
