package xlnt.studios.battle.words;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_auto_activity_tracking=0x7f060000;
    }
    public static final class drawable {
        public static final int ice=0x7f020000;
        public static final int ice_locked=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int seal=0x7f020003;
        public static final int seal21=0x7f020004;
        public static final int seal22=0x7f020005;
        public static final int seal23=0x7f020006;
        public static final int seal24=0x7f020007;
        public static final int share2=0x7f020008;
        public static final int water=0x7f020009;
    }
    public static final class id {
        public static final int achievementstitle=0x7f080000;
        public static final int button_back=0x7f08000a;
        public static final int button_restart=0x7f08000b;
        public static final int button_submit_high_score=0x7f08000c;
        public static final int buttons=0x7f080009;
        public static final int editText1=0x7f080010;
        public static final int gameover_title=0x7f080006;
        public static final int highscoretitle=0x7f08000e;
        public static final int layout_root=0x7f080004;
        public static final int name=0x7f080002;
        public static final int progressBar=0x7f080007;
        public static final int progressText=0x7f080008;
        public static final int row=0x7f080001;
        public static final int score=0x7f080003;
        public static final int submitlayoutid=0x7f08000f;
        public static final int text=0x7f08000d;
        public static final int title=0x7f080005;
    }
    public static final class layout {
        public static final int achievements=0x7f030000;
        public static final int achievementsrow=0x7f030001;
        public static final int gameover=0x7f030002;
        public static final int highscore=0x7f030003;
        public static final int row=0x7f030004;
        public static final int submithighscore=0x7f030005;
    }
    public static final class raw {
        public static final int acidjazz=0x7f040000;
        public static final int best=0x7f040001;
        public static final int p=0x7f040002;
        public static final int pp=0x7f040003;
        public static final int ppp=0x7f040004;
        public static final int up=0x7f040005;
        public static final int upp=0x7f040006;
        public static final int uppp=0x7f040007;
        public static final int upppp=0x7f040008;
        public static final int uppppp=0x7f040009;
        public static final int upppppp=0x7f04000a;
        public static final int words=0x7f04000b;
    }
    public static final class string {
        public static final int achievements_title=0x7f050012;
        public static final int app_gameover_title=0x7f05000e;
        public static final int app_highscore_name=0x7f050011;
        public static final int app_name=0x7f050009;
        public static final int back_to_lobby=0x7f05000d;
        public static final int ga_api_key=0x7f050000;
        public static final int help=0x7f050006;
        public static final int high_score=0x7f05000b;
        public static final int high_score_title=0x7f050010;
        public static final int name=0x7f050007;
        public static final int options=0x7f050008;
        public static final int restart_game=0x7f05000c;
        public static final int start_game=0x7f05000a;
        public static final int submit_high_score=0x7f05000f;
        public static final int xlnt_studios_battle_words_activity_AchievementsActivity=0x7f050005;
        public static final int xlnt_studios_battle_words_activity_Game=0x7f050002;
        public static final int xlnt_studios_battle_words_activity_GameOverDialog=0x7f050004;
        public static final int xlnt_studios_battle_words_activity_HighScore=0x7f050003;
        public static final int xlnt_studios_battle_words_activity_Lobby=0x7f050001;
    }
    public static final class style {
        public static final int Dialog_Base=0x7f070000;
        public static final int Theme_Base=0x7f070001;
    }
}
