package xlnt.studios.battle.words;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
