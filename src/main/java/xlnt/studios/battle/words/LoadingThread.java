/*
 * Shows a horizontal, non-cancelable progress dialog from its own thread, keeps it up for about
 * 100 ms, then dismisses it. The thread gets a Looper first because the dialog is built off the
 * main thread.
 */
package xlnt.studios.battle.words;

import android.app.ProgressDialog;
import android.os.Looper;

import xlnt.studios.battle.words.activity.Game;

//**********************************************************
//
// Used for opening the progress dialog before the game
// starts.
//
//**********************************************************

public class LoadingThread extends Thread {
    private ProgressDialog progressDialog;
    private Game game;


    public LoadingThread(Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        int targetFps = 10;
        long sleepTime, beginTime, endTime, timeDiff;
        // 10 fps gives a sleep budget of 100 ms.
        sleepTime = 1000 / targetFps;
        beginTime = System.currentTimeMillis();

        Resources.d("Starting loading thread.");

        // A thread needs a Looper before a dialog can create its handler; without one, the
        // ProgressDialog constructor throws.
        Looper.prepare();
        // Quit at once, so loop() returns and the dialog below is shown and dismissed.
        Looper.myLooper().quit();
        Looper.loop();

//        Display and format progress dialog box
        progressDialog = new ProgressDialog(game);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Loading dictionary...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            beginTime       = System.currentTimeMillis();

            endTime         = System.currentTimeMillis();
            // beginTime was reset just before, so timeDiff is near 0 and almost the full 100 ms is
            // slept.
            timeDiff        = endTime - beginTime;
            sleepTime       = sleepTime - timeDiff;
            if (sleepTime > 0) {
                Thread.sleep(sleepTime);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Resources.d("Stopping loading thread.");
        // Reached even if the sleep is interrupted, because the catch only prints the stack trace.
        progressDialog.dismiss();
    }
}
