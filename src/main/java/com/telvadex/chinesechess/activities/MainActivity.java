/*
 * Runs the home screen and the local game. Menu buttons open a settings panel, a save form and a
 * saved-games list that slide in over the home layout, and they also open the chess board layout.
 * Starting a game goes through TaskInitAndStartChessEngine. It builds an AIEngine or a
 * PersonEngine off the UI thread and restores board, moves and clocks from the shared
 * ChessApplication.stateGame when one is set. It then hands the engine to gameLayout on the UI
 * thread. Leaving a game with back snapshots it into stateGame and the file current_path, which
 * readConfig reads back at start. Named saves get their own file plus a MyDatabase row, and many
 * actions wait for a MyAdmobController full-screen callback before running.
 */
package com.telvadex.chinesechess.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.chinesechess.MyAdmobController;
import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.adapters.AdapterListSaveGame;
import com.telvadex.chinesechess.application.ChessApplication;
import com.telvadex.chinesechess.applications.MyApp;
import com.telvadex.chinesechess.databases.MyDatabase;
import com.telvadex.chinesechess.objects.GameObject;
import com.telvadex.chinesechess.objects.StateGame;
import com.telvadex.chinesechess.utils.DialogUtils;
import com.telvadex.chinesechess.utils.FileSupport;
import com.telvadex.chinesechess.utils.MyFont;
import com.telvadex.chinesechess.utils.Utils;
import com.renvinor.frame.delegate.Idelegate;
import com.telvivo.chess.AIEngine;
import com.telvivo.chess.ChessLayout;
import com.telvivo.chess.Engine;
import com.telvivo.chess.IChessEventListener;
import com.telvivo.chess.PersonEngine;

import common_activity.InfoActivity;

import common_utils.CheckInternet;
import common_utils.MyEffect;
import common_utils.PDFUtils;

import brilenex.API_AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also serves as the IChessEventListener of gameLayout, so board events such as swap, return,
 * player-type change, settings, win and loss arrive in the callbacks below.
 */
public class MainActivity extends Activity implements IChessEventListener {

    public static Engine engineInitialVanCo;

    public ChessLayout gameLayout;
    private RelativeLayout settingLayout;
    private LinearLayout saveGameLayout, listSaveGameLayout;
    private ProgressBar progressLoading;

    private ListView listSaveGame;
    private AdapterListSaveGame adapterListSGame;
    /**
     * Becomes true only in TaskReadVancoDangchoi.onPostExecute. Until then the play callbacks skip
     * startEngine, so a tap made before the saved state is read still shows the ad and keeps the
     * screen on, but starts no game.
     */
    private boolean initConfig = false;
    /**
     * True from onPreExecute to onPostExecute of TaskInitAndStartChessEngine. goChoiVSMay and
     * goChoi2Nguoi return early while it is set, so a second tap cannot queue a second engine
     * build.
     */
    private boolean isLoading = false;

    /**
     * Each task is kept in a field so that starting a new run can cancel the previous one first.
     */
    private TaskInitAndStartChessEngine taskInitAndStartChessEngine;
    private TaskReadVancoDangchoi taskReadVancoDangchoi;
    private TaskWriteTrangthaiVancoDangchoi taskWriteTrangthaiVancoDangchoi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // initHomeLayout must run before anything touches gameLayout or the panels, because it
        // looks up every view and starts the background read of the saved game.
        initHomeLayout();
        isLoading = false;


        MyAdmobController.HienThiQCBanner(this);
        // Seeds lastNetworkAvailble with the current connectivity, so the first poll only
        // re-requests the banner if the state actually changed since onCreate.
        if (CheckInternet.isNetworkAvailable(getApplicationContext()))
            lastNetworkAvailble = true;
        h.post(rNetworkHienthiQcBanner);
        xulyRateAndShare();

    }

    // Mã biến bắt sự kiện có internet để xuất quảng cáo
    boolean lastNetworkAvailble = false;
    /**
     * Polls connectivity on h and asks for the banner again whenever the result flips, in either
     * direction. lastNetworkAvailble holds the previous poll's result. For example, offline at
     * start then online later: the first poll that sees the network calls HienThiQCBanner once,
     * and later polls do nothing until it drops again.
     */
    Runnable rNetworkHienthiQcBanner = new Runnable() {

        @Override
        public void run() {
            if (!lastNetworkAvailble && CheckInternet.isNetworkAvailable(getApplicationContext())) {
                //-----------Xử lý quảng cáo ban đầu là Netork=true---------------
                MainActivity.HienThiQCBanner(MainActivity.this);

            } else if (lastNetworkAvailble && !CheckInternet.isNetworkAvailable(getApplicationContext())) {
                //-----------Xử lý quảng cáo ban đầu là Netork=false---------------
                MainActivity.HienThiQCBanner(MainActivity.this);

            }
            if (CheckInternet.isNetworkAvailable(getApplicationContext()))
                lastNetworkAvailble = true;
            else
                lastNetworkAvailble = false;
            // This reschedules itself. The loop stops when releaseQuangCao_Callbacks or onDestroy
            // clears all pending messages on h.
            h.postDelayed(rNetworkHienthiQcBanner, 5000);
        }
    };
    /**
     * Open only for the 2000 ms after the first back press on the home screen, and reset by a
     * Runnable posted on h.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created on the main thread. The network poll and the back-press reset both post here, so
     * removeCallbacksAndMessages(null) stops both at once.
     */
    Handler h = new Handler();

    /**
     * Wires the rate and feedback views, and plays the click effect before handing off to
     * InfoActivity.
     */
    void xulyRateAndShare() {
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                InfoActivity.rateapp(MainActivity.this);

            }
        });

        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                InfoActivity.sendFeedbackEmail(MainActivity.this);
            }
        });
    }

    /**
     * The first call sets the flag, shows a toast and posts the 2000 ms reset. A second call
     * inside that window leaves the activity. releaseQuangCao_Callbacks wipes every message on h,
     * which includes the pending reset and the network poll.
     */
    public void XulyAnBackDeThoat() {

        if (doubleBackToExitPressedOnce) {
            releaseQuangCao_Callbacks();
            // Calls the superclass directly because onBackPressed here routes to processBackpress,
            // and calling it would loop back to this method.
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;

            }
        }, 2000);
    }

    void releaseQuangCao_Callbacks() {
        h.removeCallbacksAndMessages(null);
        MyAdmobController.releaseQc_Callbacks();
    }

    /**
     * Static so other activities can reuse these ad helpers with their own Activity.
     */
    public static void HienThiQCBanner(Activity g) {
        MyAdmobController.HienThiQCBanner(g);
    }

    /**
     * The intent is started inside the ad callback, so the new activity opens only once
     * MyAdmobController calls back.
     */
    public static void loadQCFullSaudoMoActivitymoi(final Activity g, final Intent in) {
        MyAdmobController.showAdsFullBeforeDoAction(g, new Idelegate() {

            @Override
            public void callBack(Object o, int param) {
                g.startActivity(in);

            }
        });
    }

    public static void loadQCFull(Activity g) {
        MyAdmobController.loadQCFull(g);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up and styles the home, save and list views, clears any stale stateGame, hooks
     * gameLayout to this listener and kicks off readConfig. readConfig fills stateGame
     * asynchronously, which is why it is cleared first.
     */
    private void initHomeLayout() {
        setupAds();
        //HOME
        ImageView btnChoiTrucTuyen = (ImageView) findViewById(R.id.btnChoiTrucTuyen);
        ImageView btnChoiVSMay = (ImageView) findViewById(R.id.btnChoiVSMay);
        ImageView btnChoi2Nguoi = (ImageView) findViewById(R.id.btnChoi2Nguoi);
        ImageView btnHuongDan = (ImageView) findViewById(R.id.btnHuongDan);
        ImageView btnCatDat = (ImageView) findViewById(R.id.btnCatDat);

        ImageView btnLuuVanCo = (ImageView) findViewById(R.id.btn_luuvanco);
        ImageView btnXemLai = (ImageView) findViewById(R.id.btn_xemlai);
        ImageView btnThoat = (ImageView) findViewById(R.id.btn_thoat);

        ImageView btnShareFacebook = (ImageView) findViewById(R.id.share_facebook);

        ImageView btnEditSaveGame = (ImageView) findViewById(R.id.save_game_list_btn_edit);
        ImageView btnDeleteAllSaveGame = (ImageView) findViewById(R.id.save_game_list_btn_delete_all);
        ImageView btnBackListSaveGame = (ImageView) findViewById(R.id.btn_back_list_save_game);
        ImageView btnBackSaveGame = (ImageView) findViewById(R.id.btn_back_save_game);

        progressLoading = (ProgressBar) findViewById(R.id.loading);

        Utils.hilightIv(new ImageView[]{btnChoiTrucTuyen, btnChoiVSMay, btnChoi2Nguoi, btnHuongDan, btnCatDat, btnLuuVanCo, btnXemLai, btnThoat, btnEditSaveGame, btnDeleteAllSaveGame, btnBackListSaveGame, btnBackSaveGame, btnShareFacebook});

        // Cleared here so a snapshot left from an earlier activity instance is not resumed.
        // TaskReadVancoDangchoi sets it again from the file.
        ChessApplication.stateGame = null;
        gameLayout = (ChessLayout) findViewById(R.id.gameLayout);
        gameLayout.setChessListener(this);
        gameLayout.setEnableSound(ChessApplication.getConfigSound());

        readConfig();

        settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        saveGameLayout = (LinearLayout) findViewById(R.id.saveGameLayout);
        listSaveGameLayout = (LinearLayout) findViewById(R.id.listSaveGameLayout);
        listSaveGame = (ListView) findViewById(R.id.listSaveGame);

        adapterListSGame = new AdapterListSaveGame(this);
        listSaveGame.setAdapter(adapterListSGame);

        // The shared listener consumes every touch, so taps on these overlays do not reach the
        // home buttons underneath them.
        gameLayout.setOnTouchListener(onTouch);
        settingLayout.setOnTouchListener(onTouch);
        saveGameLayout.setOnTouchListener(onTouch);
        listSaveGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is a GameObject row; loadSaveGame reads its file on a worker
                // thread.
                GameObject game = (GameObject) adapterListSGame.getItem(position);
                loadSaveGame(game);
            }
        });

        //SAVE GAME
        TextView tvSaveGameTitle = (TextView) findViewById(R.id.layout_save_game_title);
        TextView tvSaveGameInput = (TextView) findViewById(R.id.layout_save_game_input);
        EditText tvSaveGameEditText = (EditText) findViewById(R.id.layout_save_game_et);

        MyFont.changeFontHeveticaNeueBold(this, tvSaveGameTitle);
        MyFont.changeFontHeveticaNeueBold(this, tvSaveGameInput);

        MyFont.changeFontHeveticaNeueRegular(this, tvSaveGameEditText);
    }

    /**
     * Home and board use different ad containers. setupAdsPlayer is called once the board is
     * shown, and setupAds is called again when returning from it.
     */
    private void setupAds() {

        MyApp.setupAds(MainActivity.this, R.id.main_ads, R.id.currentView);

    }

    private void setupAdsPlayer() {

        MyApp.setupAds(MainActivity.this, R.id.main_ads_player, R.id.currentView);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the self-rescheduling network poll and any pending back-press reset, so neither
        // runs after the activity is gone.
        h.removeCallbacksAndMessages(null);
    }

    /********
     * START GAME *
     ********/

    public void goChoiVSMay(View v) {

        // Ignored while an engine is still being built.
        if (isLoading) return;
        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                // Type 19 builds an AIEngine in startEngine below. Direction 0 and animation are
                // used, and a stateGame read from current_path is resumed if present.
                if (initConfig)
                    startEngine(19, 0, true);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                MyApp.sendTrackerScreenName("Chơi với máy Android");
            }
        });
    }

    public void goChoi2Nguoi(View v) {

        if (isLoading) return;
        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                // Type 20 builds a PersonEngine, so the undo counter is set to -100000 in
                // startEngine instead of 0.
                if (initConfig)
                    startEngine(20, 0, true);

                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                MyApp.sendTrackerScreenName("Chơi 2 người Android");
            }
        });
    }

    public void goSettings(View v) {

        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                MainActivity.this.startActivity(new Intent(getApplicationContext(),
                        SettingsActivity.class));
                MyApp.sendTrackerScreenName("Cài đặt Android");
            }
        });
    }

    public void goToShareFacebook(View v) {
        shareFaceBookIntent();
    }

    public void goGameOnline(View v) {
        MainActivity.loadQCFullSaudoMoActivitymoi(this, new Intent(this, GameOnlineActivity.class));
    }

    public void goToHuongDan(View v) {
        // getExternalFilesDir returns null when shared storage is unavailable. The guide is then
        // not opened, but the screen name is still sent.
        if (getExternalFilesDir(null) != null && getExternalFilesDir(null).getAbsolutePath() != null)
            PDFUtils.openPDFfromAssets(this, getExternalFilesDir(null).getAbsolutePath(), "hdChoiGame.pdf");
        MyApp.sendTrackerScreenName("Hướng dẫn chơi cờ Android");
    }

    public void goToLuuVanCo(View v) {
        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                // The save form slides up from the bottom over whatever is showing.
                startLayout(saveGameLayout, true);
            }
        });
    }

    public void goToXemLai(View v) {
        loadListSaveGame();
    }

    public void goToThoat(View v) {
        endLayout(settingLayout);
    }

    public void goToSaveGame(View v) {
        synchronized (v) {
            // Trims the name, then replaces each remaining whitespace character with a plain
            // space. For example, "  my\tgame " becomes "my game".
            String savegame_name = ((EditText) findViewById(R.id.layout_save_game_et)).getText().toString().trim().replaceAll("\\s", " ");
            // An empty name, or one already present in MyDatabase, is refused with the failure
            // dialog, so names stay unique.
            boolean isValid = savegame_name.length() > 0 && !new MyDatabase(this).checkExists(savegame_name);
            if (isValid)
                saveGame(savegame_name);
            else
                DialogUtils.showDialogWithMessageAndTitle(this, getString(R.string.string_save_game_fail),
                        getString(R.string.string_alter));
        }
    }

    public void goToBackMainSetting(View v) {
        if (saveGameLayout != null)
            endLayout(saveGameLayout);
    }

    public void goToBackMainSettingTwo(View v) {
        if (listSaveGameLayout != null)
            endLayout(listSaveGameLayout);
    }

    public void goToDeleteAllSave(View v) {
        // The confirm dialog only appears when the adapter holds at least one game. Deletion runs
        // only when the callback param is 1.
        if (adapterListSGame != null && adapterListSGame.listGames != null && adapterListSGame.listGames.size() > 0)
            API_AlertDialog.showAlertDialog(this, "Confirm", "Do you want to delete all saved games?", "Ok", "Cancel", true, new Idelegate() {
                @Override
                public void callBack(Object o, int param) {
                    if (param == 1)
                        adapterListSGame.deleteAllGame();
                }
            });
    }

    public void goToEditDelete(View v) {
        if (adapterListSGame != null)
            adapterListSGame.setShowDeleteIcon();
    }

    public void finishGame() {
        if (gameLayout != null)
            gameLayout.finishGame();
    }

    /**
     * startGame must run before resetDelta, so the delta applies to the game that was just
     * started.
     */
    public void onCreateEngine(Engine engine, int totalUser1, int totalUser2, int delta) {

        gameLayout.startGame(engine, totalUser1, totalUser2);
        gameLayout.resetDelta(delta);
    }

    public void onBackPressed() {
        processBackpress();
    }

    /**
     * Closes the topmost visible layer in a fixed order: list, save form, settings, then board.
     * Only when none of them is visible does the double-back exit run. If the board is visible but
     * has no engine, the press does nothing.
     */
    private void processBackpress() {
        if (listSaveGameLayout.getVisibility() == View.VISIBLE)
            endLayout(listSaveGameLayout);
        else if (saveGameLayout.getVisibility() == View.VISIBLE)
            endLayout(saveGameLayout);
        else if (settingLayout.getVisibility() == View.VISIBLE)
            endLayout(settingLayout);
        else if (gameLayout.getVisibility() == View.VISIBLE) {
            if (gameLayout.getEngine() != null) {
                // The timer is stopped and the engine locked before the snapshot, so the clock
                // values and board captured are final.
                gameLayout.stopTimer();
                Engine engine = gameLayout.getEngine();
                engine.setLock(true);
                StateGame nowStateGame = new StateGame(engine);
                nowStateGame.setTotalUser1(gameLayout.getTotalTimerUser1());
                nowStateGame.setTotalUser2(gameLayout.getTotalTimerUser2());
                nowStateGame.setDelta(gameLayout.getDelta());
                // Kept in memory so the next play tap resumes this game, and written to
                // current_path so it survives a restart through readConfig.
                ChessApplication.stateGame = nowStateGame;
                finishGame();
                luuTrangthaiVancoDangchoi(nowStateGame);
                endLayout(gameLayout);

                MainActivity.loadQCFull(this);
                setupAds();
            }
        } else XulyAnBackDeThoat();
    }

    /**
     * File name for the in-progress game, shared by TaskReadVancoDangchoi and
     * TaskWriteTrangthaiVancoDangchoi.
     */
    private String currentStatePath = "current_path";
    private long preTime = -1;

    @Override
    public void onReady() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onReturn(boolean b) {
        // The board's return action behaves exactly like the back key.
        processBackpress();
    }

    /**
     * Restarts the same game type from the other side with no animation. A nonzero direction
     * becomes 0 and 0 becomes 1, and stateGame is cleared so the new engine starts from an empty
     * board.
     */
    @Override
    public void onSwap() {
        Engine engine = gameLayout.getEngine();
        engine.setLock(true);
        gameLayout.stopSound();
        int direction = engine.getDirection() != 0 ? 0 : 1;
        int gameType = engine.isAIPlayer() ? 19 : 20;
        gameLayout.onGameOver();
        ChessApplication.stateGame = null;
        startEngine(gameType, direction, false);

    }

    @Override
    public void onRenew() {

    }

    @Override
    public void onChangePlayerType() {
        Engine engine = gameLayout.getEngine();
        engine.setLock(true);
        gameLayout.stopSound();
        int direction = engine.getDirection();
        // Switching player type flips 19 and 20 but keeps the direction. The current board and
        // clocks and delta go into stateGame so the new engine carries the game on.
        int gameType = engine.isAIPlayer() ? 20 : 19;
        // The snapshot is taken before onGameOver, so the clocks and delta are read while the old
        // game is still in place.
        ChessApplication.stateGame = new StateGame(engine);
        ChessApplication.stateGame.setTotalUser1(gameLayout.getTotalTimerUser1());
        ChessApplication.stateGame.setTotalUser2(gameLayout.getTotalTimerUser2());
        ChessApplication.stateGame.setDelta(gameLayout.getDelta());
        gameLayout.onGameOver();
        startEngine(gameType, direction, false);

    }

    @Override
    public void showDraw() {

    }

    /**
     * Sets the undo counter by type: 0 for type 19, -100000 for any other type. It then shows the
     * board and builds the engine.
     */
    private void startEngine(int gameType, int direction, boolean isAnim) {
        if (gameType == 19) gameLayout.countUndo = 0;
        else gameLayout.countUndo = -100000;
        startGameLayout(gameType, direction, gameLayout, isAnim);
    }

    /**
     * Any earlier write task is cancelled before the new one is started with this snapshot.
     */
    public void luuTrangthaiVancoDangchoi(StateGame stateGame) {

        if (taskWriteTrangthaiVancoDangchoi != null) taskWriteTrangthaiVancoDangchoi.cancel(true);
        taskWriteTrangthaiVancoDangchoi = new TaskWriteTrangthaiVancoDangchoi();
        taskWriteTrangthaiVancoDangchoi.execute(stateGame);
    }

    /**
     * Takes params gameType then direction. The worker fills totalUser1, totalUser2 and stateGame,
     * and the UI-thread Runnable reads them once the engine is built.
     */
    private class TaskInitAndStartChessEngine extends AsyncTask<Integer, Void, Void> {
        private int totalUser1, totalUser2;
        float searchSeconds;
        StateGame stateGame = null;

        /**
         * Checked in order: a pending settings change for type 19, then a fresh game when
         * stateGame is null, then a resume from stateGame. An engine is built only for types 19
         * and 20.
         */
        private Engine startEngine(int gameType, int direction) {

            //----LEVEL-----
            int configLevel = ChessApplication.getConfigLevel(); // level
            int configDoiThu = ChessApplication.getConfigDoiThu();
            // Starts at 0.5 s for unlisted levels. For example, level 16 gives 7.0, and
            // configDoiThu 12 adds 0.5 to make 7.5.
            searchSeconds = 0.5f;
            if (configLevel == 13) searchSeconds = 0.5f;
            else if (configLevel == 14) searchSeconds = 2.5f;
            else if (configLevel == 15) searchSeconds = 3.0f;
            else if (configLevel == 16) searchSeconds = 7.0f;

            if (configDoiThu == 12)
                searchSeconds += 0.5f;
            //--------------

            Engine engine = null;

            // A pending settings change starts a fresh AI game
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            if (gameType == 19 && pre.getInt("setting_change", 0) == 1) {
                // Reset with commit on this worker thread, so the flag is already cleared before
                // the engine is returned. This path ignores any stateGame.
                pre.edit().putInt("setting_change", 0).commit();
                engine = new AIEngine(direction);
                engine.setSearchSeconds(searchSeconds);
                engine.setAIPlayer(true);
                // Fresh games pass -1 for both clocks to gameLayout.startGame.
                totalUser1 = -1;
                totalUser2 = -1;
                return engine;
            }

            if (ChessApplication.stateGame == null) {
                if (gameType == 19) {
                    engine = new AIEngine(direction);
                    engine.setSearchSeconds(searchSeconds);
                    engine.setAIPlayer(true);
                } else if (gameType == 20) {
                    engine = new PersonEngine(direction);
                    engine.setAIPlayer(false);
                }
                totalUser1 = -1;
                totalUser2 = -1;
            } else {
                // Stored in the field so doInBackground uses the snapshot's delta instead of the
                // default 300.
                stateGame = ChessApplication.stateGame;
                if (gameType == 19) {
                    // The AI engine takes the direction stored in the snapshot, while the person
                    // engine below takes the direction passed in.
                    engine = new AIEngine(stateGame.direction);
                    engine.setSearchSeconds(searchSeconds);
                    engine.setAIPlayer(true);
                } else if (gameType == 20) {
                    engine = new PersonEngine(direction);
                    engine.setAIPlayer(false);
                }
                // Moves and board are restored before the clocks are copied from the snapshot.
                engine.setListMoves(stateGame.listMoves);
                engine.setBoard(stateGame.boards);
                totalUser1 = stateGame.getTotalUser1();
                totalUser2 = stateGame.getTotalUser2();
            }
            return engine;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            final Engine result = startEngine(params[0], params[1]);
            // ChessLayout is a view, so the engine is handed to it on the UI thread rather than
            // from this worker.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stateGame != null)
                        onCreateEngine(result, totalUser1, totalUser2, stateGame.getDelta());
                    else
                        onCreateEngine(result, totalUser1, totalUser2, 300);
                }
            });

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the worker, so isLoading and the spinner are set before
            // any engine code runs.
            isLoading = true;
            progressLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isLoading = false;
            progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Without animation, the board is shown and the engine task starts at once. With animation,
     * the board slides up from one parent height below over 500 ms, and the task starts only in
     * onAnimationEnd.
     */
    private void startGameLayout(int gameType, int direction, final View view, boolean isAnim) {
        if (!isAnim) {

            view.setVisibility(View.VISIBLE);

            if (taskInitAndStartChessEngine != null) taskInitAndStartChessEngine.cancel(true);
            taskInitAndStartChessEngine = new TaskInitAndStartChessEngine();
            taskInitAndStartChessEngine.execute(gameType, direction);

            //setup ads player
            setupAdsPlayer();

            return;
        }

        Animation slideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        slideAnim.setFillAfter(true);
        slideAnim.setDuration(500);
        slideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                view.clearAnimation();

                if (taskInitAndStartChessEngine != null)
                    taskInitAndStartChessEngine.cancel(true);
                taskInitAndStartChessEngine = new TaskInitAndStartChessEngine();
                taskInitAndStartChessEngine.execute(gameType, direction);

                //setup ads player
                setupAdsPlayer();

            }

        });
        // clearAnimation drops any slide still running on this view, so the new one starts from
        // the bottom.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slideAnim);

    }

    /**
     * Same slide-up as startGameLayout, without starting an engine.
     */
    private void startLayout(final View view, boolean isAnim) {
        if (!isAnim) {

            view.setVisibility(View.VISIBLE);

            return;
        }

        Animation slideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        slideAnim.setFillAfter(true);
        slideAnim.setDuration(500);
        slideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                view.clearAnimation();
            }

        });
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slideAnim);

    }

    /**
     * Requests a full-screen ad, then slides the view from its place down by one parent height
     * over 500 ms. It becomes GONE only when the slide ends, so it still counts as visible during
     * those 500 ms.
     */
    private void endLayout(final View view) {
        MainActivity.loadQCFull(this);

        Animation slideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0
                , TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT,
                0, TranslateAnimation.RELATIVE_TO_PARENT, 1);
        slideAnim.setFillAfter(true);
        slideAnim.setDuration(500);
        slideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

        });
        view.clearAnimation();
        view.startAnimation(slideAnim);
    }

    /**
     * ************************
     * TOUCH LISTENER  *
     * ************************
     */
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the event on the overlay itself.
            return true;
        }
    };

    /********
     * READ
     *******/

    public void readConfig() {

        if (taskReadVancoDangchoi != null) taskReadVancoDangchoi.cancel(true);
        taskReadVancoDangchoi = new TaskReadVancoDangchoi();
        taskReadVancoDangchoi.execute();

    }

    private class TaskReadVancoDangchoi extends AsyncTask<Void, Void, StateGame> {

        @Override
        protected StateGame doInBackground(Void... params) {
            try {
                // Any exception, including a ClassCastException when the file holds another type,
                // yields null.
                Object saved = FileSupport.readFromFile(MainActivity.this, currentStatePath);
                if (saved != null)
                    return (StateGame) saved;
            } catch (Exception e) {
                return null;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initConfig = false;
        }

        @Override
        protected void onPostExecute(StateGame stateGame) {
            super.onPostExecute(stateGame);
            // Set even when the result is null, so the play buttons then start a fresh game.
            initConfig = true;
            ChessApplication.stateGame = stateGame;
        }
    }

    private class TaskWriteTrangthaiVancoDangchoi extends AsyncTask<StateGame, Void, Void> {

        @Override
        protected Void doInBackground(StateGame... params) {

            // A null snapshot is skipped and no file is written.
            if (params[0] != null) {
                FileSupport.writeToFile(params[0], MainActivity.this, currentStatePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread after the file write, so onGameOver follows the saved
            // snapshot.
            gameLayout.onGameOver();
        }
    }


    /***
     * WIN/ LOST
     */

    @Override
    public void onYouWin() {
        showWin(this);
    }

    /** The win dialog, shown by online play too. */
    static void showWin(final Activity g) {

        // Requests a full-screen ad once the dialog callback fires.
        API_AlertDialog.showAlertDialog(g, "", g.getString(R.string.string_player_win), "Ok", "", false, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                MainActivity.loadQCFull(g);
            }
        });
    }

    @Override
    public void onYouLost() {
        showLost(this);
    }

    /** The loss dialog, shown by online play too. */
    static void showLost(final Activity g) {
        String[] lostMessage = g.getResources().getStringArray(R.array.array_player_lost);
        // nextInt(length) picks an index from 0 to length-1; with four messages, for example, any
        // of indexes 0 to 3. The array must hold at least one entry, since nextInt(0) throws.
        API_AlertDialog.showAlertDialog(g, "", lostMessage[new Random().nextInt(lostMessage.length)], "Ok", "", false, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                MainActivity.loadQCFull(g);
            }
        });
    }

    @Override
    public void onSettings() {

        // The board's settings event opens the settings panel only after the ad callback.
        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object o, int param) {
                startLayout(settingLayout, true);
            }

        });

    }

    /***
     * SAVE AND LOAD GAME
     */
    private SaveGame saveGame;

    /**
     * Builds the same snapshot as processBackpress, but without stopping the timer or locking the
     * engine, so play continues after saving. The type is stored in the row as 19 or 20 from
     * isAIPlayer.
     */
    private void saveGame(String savegame_name) {
        Engine engine = gameLayout.getEngine();
        int gameType = engine.isAIPlayer() ? 19 : 20;
        StateGame stateGame = new StateGame(engine);
        stateGame.setTotalUser1(gameLayout.getTotalTimerUser1());
        stateGame.setTotalUser2(gameLayout.getTotalTimerUser2());
        stateGame.setDelta(gameLayout.getDelta());

        GameObject item = new GameObject();
        item.setGame_type(gameType);
        item.setName(savegame_name);
        item.setStateGame(stateGame);
        if (saveGame != null) saveGame.cancel(true);
        saveGame = new SaveGame();
        // Any unfinished save task is cancelled first. The file name comes from
        // GameObject.getFile_name.
        saveGame.execute(item);

    }

    private void deleteGame(String file_name) {
        FileSupport.deleteFile(this, file_name);
    }

    /**
     * Cancels a list load still running before querying the database again.
     */
    public void loadListSaveGame() {
        if (loadAllListFile != null)
            loadAllListFile.cancel(true);
        loadAllListFile = new LoadAllListFile();
        loadAllListFile.execute();
    }

    public void loadSaveGame(GameObject game) {
        if (preViewGame != null) preViewGame.cancel(true);
        preViewGame = new PreViewGame();
        preViewGame.execute(game);
    }

    private LoadAllListFile loadAllListFile;

    /**
     * Queries every saved row off the UI thread. After the ad, it replaces the adapter with a new
     * one, hides settings at once without a slide, and slides the list in.
     */
    private class LoadAllListFile extends AsyncTask<Void, Void, ArrayList<GameObject>> {

        @Override
        protected ArrayList<GameObject> doInBackground(Void... params) {

            MyDatabase database = new MyDatabase(MainActivity.this);
            return database.getListGameObject();
        }

        @Override
        protected void onPostExecute(final ArrayList<GameObject> result) {
            super.onPostExecute(result);

            MyAdmobController.showAdsFullBeforeDoAction(MainActivity.this, new Idelegate() {
                @Override
                public void callBack(Object o, int param) {
                    adapterListSGame = new AdapterListSaveGame(MainActivity.this);
                    adapterListSGame.setListGames(result);
                    listSaveGame.setAdapter(adapterListSGame);
                    settingLayout.setVisibility(View.GONE);
                    startLayout(listSaveGameLayout, true);
                    adapterListSGame.setShowDeleteIcon();
                }
            });

        }
    }

    /**
     * Writes the state file first. The database row is added only when the write returns true, so
     * a failed write adds no row and shows the failure dialog.
     */
    private class SaveGame extends AsyncTask<GameObject, Void, Boolean> {
        private GameObject game = null;

        @Override
        protected Boolean doInBackground(GameObject... params) {

            if (params[0] != null) {
                game = params[0];
                return FileSupport.writeToFile(game.getStateGame(), MainActivity.this, game.getFile_name());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                MyDatabase database = new MyDatabase(MainActivity.this);
                database.saveGame(game);
                database.close();

                DialogUtils.showDialogWithMessageAndTitle(MainActivity.this, getString(R.string.string_save_game_success),
                        getString(R.string.string_alter));
            } else {
                DialogUtils
                        .showDialogWithMessageAndTitle(MainActivity.this, getString(R.string.string_save_game_fail), getString(R.string.string_alter));
            }
        }
    }

    private PreViewGame preViewGame;

    /**
     * Reads a saved game's file. A null or unreadable result does nothing. On success it becomes
     * stateGame, the list slides out and an engine of the row's type is built, which resumes from
     * that state.
     */
    private class PreViewGame extends AsyncTask<GameObject, Void, StateGame> {
        GameObject game;

        @Override
        protected StateGame doInBackground(GameObject... params) {

            try {
                game = params[0];
                Object saved = FileSupport.readFromFile(MainActivity.this, game.getFile_name());
                if (saved != null) {
                    return (StateGame) saved;
                }
            } catch (Exception e) {
                return null;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(StateGame stateGame) {
            super.onPostExecute(stateGame);
            if (stateGame != null) {
                ChessApplication.stateGame = stateGame;
                endLayout(listSaveGameLayout);
                // Direction 0 is passed in, but type 19 takes the direction stored in the restored
                // snapshot.
                startEngine(game.getGame_type(), 0, true);
            }
        }
    }

    /**
     * Builds a share intent aimed at one matching app. When none is found it shows a toast and
     * returns. Otherwise the first intent feeds the chooser, and any others would go in
     * EXTRA_INITIAL_INTENTS; here that array is empty.
     */
    public void shareFaceBookIntent() {
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        String appLink = getPackageName();
        Intent facebookIntent = getShareIntent("com.facebook.katana", getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + appLink);
        if (facebookIntent != null)
            targetShareIntents.add(facebookIntent);


        if (targetShareIntents.size() <= 0) {
            Toast.makeText(this, "Không tìm thấy ứng dụng Faceook.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Delen");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Lists activities that accept ACTION_SEND with text/plain. The first one whose lowercased
     * package or activity name contains type gets the subject and text and is pinned with
     * setPackage. If the list is empty or nothing matches, null is returned. type itself is not
     * lowercased.
     */
    private Intent getShareIntent(String type, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return null;

            return share;
        }
        return null;
    }

}
