/*
 * Runs a view's redraw loop on its own thread at about 20 frames a second until the view reports
 * no time left or setRun(false) is called from another thread. Each pass locks the view's surface,
 * lets the view draw, posts the frame and sleeps for what is left of the frame. When a GameView
 * ends because time ran out, a message with what = 0 goes to the handler; the thread then drops
 * its references.
 */
package xlnt.studios.battle.words;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

/**
 * Logic main loop
 */
public class GameThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private GeneralView generalView;
	private Handler handler;
	private volatile boolean run = false;
		
	public GameThread(GeneralView gameView, Handler handler){
		generalView = gameView;
		surfaceHolder = generalView.getHolder();
		this.handler = handler;
	}
	
	/**
     * The actual main loop that is being run in a separate thread.
     */
    @Override
    public void run(){
        Resources.d("GameThread.starting()");
        Canvas canvas = null;

        long timeBeforeSleep, timeLeftAfterLoop, timeSleep;
        
        // 50 ms per frame.
        int timePerFrame = 1000 / 20;
        
        while (generalView.isTimeLeft() && this.run){
        	timeBeforeSleep = System.currentTimeMillis();
        	
        	try {
		        // The canvas is null while the surface is not ready, and that frame is then
		        // skipped.
		        canvas = this.surfaceHolder.lockCanvas();
			}finally{
				
				if (canvas!=null){
					generalView.onDraw(canvas);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}else{
					Resources.e("Canvas to free yet, trying again soon. :)");
				}
				
	        }
        
        try {
        	timeLeftAfterLoop = System.currentTimeMillis() - timeBeforeSleep;
	        // If drawing took 12 ms the thread sleeps 38 ms; if it took 60 ms there is no sleep
	        // and the next frame starts at once.
	        timeSleep = timePerFrame - timeLeftAfterLoop;
			if(timeSleep > 0){
				Thread.sleep(timeSleep);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        
        }
        
        surfaceHolder = null;
        
        // run still being true means the loop ended because time ran out, not because
        // setRun(false) stopped it, so quitting early sends no message.
        if (run && (generalView instanceof GameView)) {
        	// if the time is up, send a message to the handler (if the user didn't quit the game before it ended) 
        	Message msg = handler.obtainMessage();
	        msg.what = 0;
	        handler.sendMessage(msg);
	    }
	    handler = null;
	    generalView = null;
	    Resources.d("GameThread.stopping()");
  }
    
    /**
     * run is volatile so a value set from another thread is seen by the loop at its next check.
     */
    public void setRun(boolean run){
    	this.run = run;
    }
}
